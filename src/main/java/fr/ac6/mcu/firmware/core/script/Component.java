package fr.ac6.mcu.firmware.core.script;

import java.util.ArrayList;
import java.util.List;

/**
 * A component of a firmware script, such as a driver or a middleware, and its entries.
 */
public class Component {

	private String name;
	private boolean auto;
	private boolean user;

	private ArrayList<SSubScript> listSSubScripts = new ArrayList<SSubScript>();
	private ArrayList<ISFile> listSDirectories = new ArrayList<ISFile>();
	private ArrayList<ISFile> listSFiles = new ArrayList<ISFile>();
	private ArrayList<ISFile> listSTemplates = new ArrayList<ISFile>();
	private ArrayList<SRemove> listSRemoves = new ArrayList<SRemove>();
	private ArrayList<String> listSymbols = new ArrayList<String>();
	private ArrayList<String> listUserSymbols = new ArrayList<String>();

	/**
	 * @param name the component's name
	 * @param auto true if it is always populated
	 * @param user true if it is offered to the user
	 */
	public Component(String name, boolean auto, boolean user) {
		this.name = name;
		this.auto = auto;
		this.user = user;
	}

	public String getName() {
		return name;
	}

	public boolean isAuto() {
		return auto;
	}

	public boolean isUser() {
		return user;
	}

	public ArrayList<SSubScript> getListSSubScripts() {
		return listSSubScripts;
	}

	public ArrayList<ISFile> getListSDirectories() {
		return listSDirectories;
	}

	public ArrayList<ISFile> getListSFiles() {
		return listSFiles;
	}

	public ArrayList<ISFile> getListSTemplates() {
		return listSTemplates;
	}

	public ArrayList<SRemove> getListSRemoves() {
		return listSRemoves;
	}

	/**
	 * @return the symbols that the component always defines
	 */
	public ArrayList<String> getListSymbols() {
		return listSymbols;
	}

	/**
	 * @return the symbols that the component defines only when the user selects it
	 */
	public ArrayList<String> getListUserSymbols() {
		return listUserSymbols;
	}

	/**
	 * @return the symbols that the component always defines, then the ones it defines when selected
	 */
	public ArrayList<String> getListAllSymbols() {
		ArrayList<String> listAllSymbols = new ArrayList<String>(listSymbols);
		listAllSymbols.addAll(listUserSymbols);
		return listAllSymbols;
	}

	@Override
	public String toString() {
		return "COMPONENT " + name + " : \n" + toString("SUBSCRIPT", listSSubScripts) + toString("DIRECTORY", listSDirectories)
				+ toString("REMOVE", listSRemoves) + toString("FILE", listSFiles) + toString("TEMPLATE", listSTemplates);
	}

	/**
	 * @return a line for each entry, with its kind
	 */
	static String toString(String kind, List<?> entries) {
		String out = "";
		for (Object entry : entries) {
			out += "\t" + kind + " : " + entry + "\n";
		}
		return out;
	}

}
