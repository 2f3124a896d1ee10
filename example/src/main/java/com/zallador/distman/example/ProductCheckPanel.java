package com.zallador.distman.example;

import com.zallador.distman.utils.InstallerUtils;
import com.zallador.distman.utils.SimplifiedInstallerConditionPanel;

/**
 * Sample condition panel: looks for an installed web server among the installer's local products
 * and tells the later panels what it found.
 */
public class ProductCheckPanel extends SimplifiedInstallerConditionPanel {

	public boolean executePanel(boolean install) {
		String[] found = InstallerUtils.findLocalProducts(installerAccess, "WebServer", true, false);
		setGlobalVar("example.webServer", found == null ? "none" : found[0]);
		return true;
	}
}
