/*
 * Checks in a running platform that the plug-in bundle is active and that its builtin folder
 * resolves to a real directory on disk.
 */
package fr.ac6.mcu.firmware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

public class MCUFirmwarePluginIT {

	@Test
	public void startsAndFindsBuiltinResources() {
		File builtin = new File(MCUFirmwarePlugin.getBuiltinResourcesLocation());
		assertEquals(Bundle.ACTIVE, Platform.getBundle(IMCUFirmwareConstants.PLUGIN_ID).getState());
		// The scripts' builtin entries, such as syscalls.c, are read from this folder.
		assertTrue(new File(builtin, "syscalls.c").isFile());
		assertTrue(new File(builtin, "sysmem.c").isFile());
	}

}
