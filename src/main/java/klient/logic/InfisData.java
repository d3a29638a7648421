/*
 * Holds one process-wide session record that the screens read and change: the session id, the
 * login, the favourite object ids, the groups keyed by id in insertion order, and the group,
 * object and track currently chosen. newSession replaces the whole record at login. getInstance
 * creates an empty record lazily if none exists yet. The chosen group and object are kept by
 * reference and looked up by position, in the group map's order and in the current group's
 * filtered list, so the index methods agree only with those lists as they stand at call time.
 */
package klient.logic;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import klient.logic.data.CarObject;
import klient.logic.data.Group;
import klient.logic.data.Track;
import klient.logic.data.report.ReportHeader;

/**
 * The session's state shared by all screens: login, favourites, groups, current group and
 * object, report history and the track shown on the map.
 */
public class InfisData {

	/**
	 * Shared by every caller; newSession replaces it, so a reference taken before then keeps
	 * pointing at the old session.
	 */
	private static InfisData instance;

	private String sessionId;
	private String userLogin;
	private ArrayList<Integer> favoriteList = new ArrayList<Integer>();
	private LinkedHashMap<String, Group> groupsList = new LinkedHashMap<String, Group>();
	private Group currentGroup;
	private CarObject currentObject;
	private ArrayList<ReportHeader> reportHistoryList = new ArrayList<ReportHeader>();
	private Track currentTrack;

	public static InfisData getInstance() {
		if (instance == null) {
			instance = new InfisData();
		}
		return instance;
	}

	/** Starts a new session; favourites are the comma list kept for this login. */
	public static InfisData newSession(String sessionId, String userLogin, String favorites) {
		instance = new InfisData();
		instance.sessionId = sessionId;
		instance.userLogin = userLogin;
		// Example: "3, 7,,12" splits into "3", " 7", "" and "12"; the blank is skipped and the
		// rest are trimmed, giving [3, 7, 12]. An empty string gives an empty list, and a part
		// that is not a number throws NumberFormatException.
		for (String id : favorites.split(",")) {
			if (id.trim().length() > 0) instance.favoriteList.add(Integer.valueOf(id.trim()));
		}
		return instance;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUserLogin() {
		return userLogin;
	}

	public ArrayList<Integer> getFavoriteList() {
		return favoriteList;
	}

	/**
	 * Rebuilds the comma list that newSession parses; for example [3, 7, 12] gives "3,7,12", and
	 * an empty list gives "".
	 */
	public String getFavoritesString() {
		StringBuilder sB = new StringBuilder();
		for (Integer id : favoriteList) {
			if (sB.length() > 0) sB.append(",");
			sB.append(id);
		}
		return sB.toString();
	}

	public boolean isObjectInFavourites(String id) {
		// The id must be a decimal number, or Integer.valueOf throws NumberFormatException.
		return favoriteList.contains(Integer.valueOf(id));
	}

	public void addToFavourites(String id) {
		favoriteList.add(Integer.valueOf(id));
	}

	public void removeFromFavourites(String id) {
		// Passing an Integer selects remove(Object), so this drops the first equal id rather than
		// the element at that index; any duplicates from repeated adds remain.
		favoriteList.remove(Integer.valueOf(id));
	}

	public LinkedHashMap<String, Group> getGroupsList() {
		return groupsList;
	}

	public void setGroupsList(LinkedHashMap<String, Group> groupsList) {
		this.groupsList = groupsList;
	}

	/**
	 * Copies the map's values in insertion order on each call, so position 0 is the first group
	 * put in; a position out of range throws IndexOutOfBoundsException.
	 */
	public Group getGroupByPosition(int position) {
		return new ArrayList<Group>(groupsList.values()).get(position);
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}

	public Group setCurrentGroupByNumber(int number) {
		currentGroup = getGroupByPosition(number);
		return currentGroup;
	}

	public int getCurrentGroupIndex() {
		// Gives -1 when no group is current or the current group is not among the map's values.
		return new ArrayList<Group>(groupsList.values()).indexOf(currentGroup);
	}

	/**
	 * Returns the same group as getCurrentGroup; objects are always looked up in the current
	 * group.
	 */
	public Group getCurrentObjectGroup() {
		return currentGroup;
	}

	public CarObject getCurrentObject() {
		return currentObject;
	}

	public void setCurrentObject(CarObject currentObject) {
		this.currentObject = currentObject;
	}

	public void setCurrentObjectByNumber(int number) {
		// Indexes the current group's filtered list, so number counts rows as they are shown; with
		// no current group this throws NullPointerException.
		currentObject = getCurrentObjectGroup().getObjectByNumber(number);
	}

	public int getCurrentObjectIndex() {
		// Gives -1 when the current object is not in the current group's shown list, for example
		// after a new download has replaced that list.
		return getCurrentObjectGroup().getObjects().indexOf(currentObject);
	}

	public ArrayList<ReportHeader> getReportHistoryList() {
		return reportHistoryList;
	}

	public void setReportHistoryList(ArrayList<ReportHeader> reportHistoryList) {
		this.reportHistoryList = reportHistoryList;
	}

	public Track getCurrentTrack() {
		return currentTrack;
	}

	public void setCurrentTrack(Track currentTrack) {
		this.currentTrack = currentTrack;
	}
}
