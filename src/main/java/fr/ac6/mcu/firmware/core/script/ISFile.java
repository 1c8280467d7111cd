package fr.ac6.mcu.firmware.core.script;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * A copy entry of a firmware script: copies srcPath of a source location to destPath of a
 * project. Both paths are relative and "/" separated.
 */
public interface ISFile {

	/**
	 * @return BUILTIN_DIRECTORY to read from the builtin locations, else the firmware location
	 */
	public String getFrom();

	/**
	 * @return "project" for the application project, else the library project
	 */
	public String getTo();

	public String getSrcPath();

	public String getDestPath();

	/**
	 * @return the destination path with the platform's separator
	 */
	public String getOSDestPath();

	/**
	 * Copies src/srcPath to dest/destPath, making the missing folders and replacing what is there
	 * 
	 * @param src source location
	 * @param dest destination project
	 */
	public void processCopy(File src, IProject dest);

	/**
	 * Copies srcPath from the first of the locations that holds it
	 * 
	 * @param srcs source locations, in the order they are searched
	 * @param dest destination project
	 */
	public void processCopy(File[] srcs, IProject dest);

}
