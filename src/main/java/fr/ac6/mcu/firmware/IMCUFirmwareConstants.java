/*
 * String constants naming the plugin, its resource folders and the separator used in script names.
 */
package fr.ac6.mcu.firmware;

public interface IMCUFirmwareConstants {
	
	// Base ID of the plugin
	public static final String PLUGIN_ID = "fr.ac6.mcu.firmware"; //$NON-NLS-1$
	/**
	 * Evaluates to "fr.ac6.mcu.firmware.", the plugin ID followed by a dot.
	 */
	public static final String PREFIX = PLUGIN_ID + "."; //$NON-NLS-1$
	public static final String RESOURCES_DIRECTORY = "resources";
	public static final String FIRMWARE_SCRIPTS_DIRECTORY = "stm32_firmwares";
	public static final String BUILTIN_DIRECTORY = "builtin";
	public static final String SCRIPT_NAME_SEPARATOR = "_";
	
}
