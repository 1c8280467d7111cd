package fr.ac6.mcu.firmware;

import static fr.ac6.mcu.firmware.IMCUFirmwareConstants.BUILTIN_DIRECTORY;
import static fr.ac6.mcu.firmware.IMCUFirmwareConstants.PLUGIN_ID;
import static fr.ac6.mcu.firmware.IMCUFirmwareConstants.RESOURCES_DIRECTORY;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of the plug-in: keeps its shared instance, locates its builtin resources and logs
 * its errors.
 */
public class MCUFirmwarePlugin extends Plugin {

	// The shared instance
	private static MCUFirmwarePlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the absolute file-system path of the plug-in's resources/builtin folder, extracted
	 * from the jar when the plug-in is installed as one
	 * 
	 * @return the builtin resources location, or null if it can't be found
	 */
	public static String getBuiltinResourcesLocation() {
		URL url = FileLocator.find(plugin.getBundle(), new Path(RESOURCES_DIRECTORY + "/" + BUILTIN_DIRECTORY), null);
		try {
			return new File(FileLocator.toFileURL(url).getPath()).getAbsolutePath();
		} catch (IOException e) {
			log("Cannot find the builtin resources of " + PLUGIN_ID, e);
			return null;
		}
	}

	/**
	 * Logs an error to the plug-in's log
	 * 
	 * @param message what failed
	 * @param e the cause, or null
	 */
	public static void log(String message, Throwable e) {
		plugin.getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message, e));
	}

}
