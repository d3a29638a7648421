package klient.logic.settings;

import klient.logic.view.GroupsView;
import klient.logic.view.ObjectView;

/**
 * The screens this distribution opens after login and for one object.
 */
public class DistributionSettings {

	public static final Class<?> LOGIN_INTENT = GroupsView.class;
	public static final Class<?> OBJECTS_INTENT = ObjectView.class;
}
