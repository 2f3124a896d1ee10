/*
 * Base for installer condition panels whose checks subclasses write in executePanel. The install
 * and uninstall entry points both call InstallerUtils.registerFeatures on the shared
 * installerAccess first, then run executePanel with true or false. Console and silent modes are
 * always reported as supported. The rest are thin helpers: they pass the same installerAccess to
 * SimplifiedInstallerUtils for message dialogs and string resolution, or wrap install-variable
 * access so that an IllegalAccessException is logged instead of thrown.
 */
package com.zallador.distman.utils;

import com.wm.distman.install.DebugLog;
import com.wm.distman.install.GenericInstallerConditionPanel;

import javax.swing.JOptionPane;

public abstract class SimplifiedInstallerConditionPanel extends GenericInstallerConditionPanel {

        /**
         * Copies of the JOptionPane message types, so subclasses can pass them to displayMessage
         * without importing Swing.
         */
        public final int ERROR_MESSAGE = JOptionPane.ERROR_MESSAGE;
        public final int INFORMATION_MESSAGE = JOptionPane.INFORMATION_MESSAGE;
        public final int WARNING_MESSAGE = JOptionPane.WARNING_MESSAGE;
        public final int QUESTION_MESSAGE = JOptionPane.QUESTION_MESSAGE;
        public final int PLAIN_MESSAGE = JOptionPane.PLAIN_MESSAGE;

	public boolean isConsoleEnabled() {
		return true;
	}
		
	public boolean isSilentEnabled() {
		return true;
	}
	
	/**
	 * Subclass hook; the flag is true for install and false for uninstall, and the boolean result
	 * is returned unchanged by both entry points.
	 */
	public abstract boolean executePanel(boolean install);
	
	/**
	 * Features are registered before every execution, so executePanel can rely on them in both
	 * directions.
	 */
	public boolean installExecute() {
		InstallerUtils.registerFeatures(this.installerAccess);
		return executePanel(true);
	}
	
	public boolean uninstallExecute() {
		InstallerUtils.registerFeatures(this.installerAccess);
		return executePanel(false);
	}

        public void displayMessage(int messageType, String bundleKey, String[] bundleArgs) {
                SimplifiedInstallerUtils.displayMessage(this.installerAccess, messageType, bundleKey, bundleArgs);
        }

        public void displayPlainMessage(String bundleKey, String[] bundleArgs) {
                SimplifiedInstallerUtils.displayPlainMessage(this.installerAccess, bundleKey, bundleArgs);
        }

        public void displayInformationMessage(String bundleKey, String[] bundleArgs) {
                SimplifiedInstallerUtils.displayInformationMessage(this.installerAccess, bundleKey, bundleArgs);
        }

        public void displayWarningMessage(String bundleKey, String[] bundleArgs) {
                SimplifiedInstallerUtils.displayWarningMessage(this.installerAccess, bundleKey, bundleArgs);
        }

        public void displayErrorMessage(String bundleKey, String[] bundleArgs) {
                SimplifiedInstallerUtils.displayErrorMessage(this.installerAccess, bundleKey, bundleArgs);
        }

        /**
         * Asks a yes/no question through the shared dialog helper; defaultYes chooses the
         * preselected answer.
         */
        public boolean displayYesNo(boolean defaultYes, String bundleKey, String[] bundleArgs) {
                return SimplifiedInstallerUtils.displayYesNo(this.installerAccess, defaultYes, bundleKey, bundleArgs);
        }

        public int displayYesNoCancel(int defaultButton, String bundleKey, String[] bundleArgs) {
                return SimplifiedInstallerUtils.displayYesNoCancel(this.installerAccess, defaultButton, bundleKey, bundleArgs);
        }

        /**
         * A refused write is only logged, so the caller cannot tell that the variable was not set.
         */
        public void setGlobalVar(String var, String val) {
                try {
                        this.installerAccess.setInstallVar(var, val);
                } catch (IllegalAccessException iae) { DebugLog.println("SIPG> WARNING: setInstallVar of " + var + " threw a IllegalAccessException: " + iae); }
        }

        /**
         * Returns null when access is refused, so callers must handle null even for variables they
         * expect to exist.
         */
        public Object getGlobalVar(String var) {
                try {
                        return (this.installerAccess.getInstallVar(var));
                } catch (IllegalAccessException iae) { DebugLog.println("SIPG> WARNING: getInstallVar of " + var + " threw a IllegalAccessException: " + iae); return null; }
        }

        /**
         * Resolves a bundle message with its arguments without showing any dialog.
         */
        public String getString(String bundleKey, String[] bundleArgs) {
                return SimplifiedInstallerUtils.resolveString(this.installerAccess, bundleKey, bundleArgs);
        }

}
