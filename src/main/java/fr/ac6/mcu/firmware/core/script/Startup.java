package fr.ac6.mcu.firmware.core.script;

import java.util.ArrayList;

/**
 * The startup of a firmware script: the files that every project gets.
 */
public class Startup {

	private ArrayList<ISFile> listISFile = new ArrayList<ISFile>();

	public ArrayList<ISFile> getListISFile() {
		return listISFile;
	}

	@Override
	public String toString() {
		return "STARTUP : \n" + Component.toString("FILE", listISFile);
	}

}
