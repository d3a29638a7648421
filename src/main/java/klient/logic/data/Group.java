/*
 * Keeps a group's objects in two forms: the full map from the last download, and the filtered list
 * that the screens show and index. When the id is "-1", downloads use the favourites request with
 * the session's favourite ids; otherwise they use the plain objects request. Each result replaces
 * both forms, so a filter set through setFilteredObjects is lost on the next refresh. The
 * downloaded flag and the adapter are stored here for the screens to set and read.
 */
package klient.logic.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import klient.logic.InfisData;
import klient.logic.adapters.ObjectsAdapter;
import klient.logic.connect.Connector;
import klient.logic.connect.GetObjectsFavoriteRequest;
import klient.logic.connect.GetObjectsRequest;

/**
 * A group of objects; "-1" holds the favourites and "0" all objects. The list shows the filtered
 * objects, which a download resets to all.
 */
public class Group extends Downloadable<LinkedHashMap<String, CarObject>> {

	private String id;
	private String name;
	private boolean downloaded;
	private ObjectsAdapter objectsAdapter;
	private LinkedHashMap<String, CarObject> objects = new LinkedHashMap<String, CarObject>();
	private ArrayList<CarObject> filteredObjects = new ArrayList<CarObject>();

	public Group(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	protected Connector<LinkedHashMap<String, CarObject>> createRequest() {
		InfisData globalData = InfisData.getInstance();
		// Only "-1" is treated specially here; "0" goes through GetObjectsRequest like any other
		// group id.
		if (id.equals("-1")) {
			return new GetObjectsFavoriteRequest(globalData.getSessionId(), null, globalData.getFavoriteList());
		}
		return new GetObjectsRequest(globalData.getSessionId(), id);
	}

	@Override
	protected void setDownloadedData(LinkedHashMap<String, CarObject> data) {
		objects = data;
		// A new list in the map's order, so a map with keys a, b and c gives rows a, b and c; the
		// positions InfisData uses refer to this list.
		filteredObjects = new ArrayList<CarObject>(data.values());
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public ObjectsAdapter getObjectsAdapter() {
		return objectsAdapter;
	}

	public void setObjectsAdapter(ObjectsAdapter objectsAdapter) {
		this.objectsAdapter = objectsAdapter;
	}

	/** The objects the list shows. */
	public ArrayList<CarObject> getObjects() {
		return filteredObjects;
	}

	public int size() {
		return filteredObjects.size();
	}

	public CarObject getObjectByNumber(int number) {
		// A position in the filtered list, so the same number can point at a different object once
		// the filter changes.
		return filteredObjects.get(number);
	}

	/** All objects of the group, whatever the filter. */
	public CarObject[] convertToArray() {
		return objects.values().toArray(new CarObject[0]);
	}

	public ArrayList<CarObject> getFilteredObjects() {
		return filteredObjects;
	}

	public void setFilteredObjects(ArrayList<CarObject> filteredObjects) {
		// Stored by reference without copying, so later changes to the caller's list show up here.
		this.filteredObjects = filteredObjects;
	}
}
