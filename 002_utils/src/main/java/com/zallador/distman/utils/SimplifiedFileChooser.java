/*
 * Shows a modal, single-selection JFileChooser for picking a file, a directory or either, and
 * keeps the picked path. The constructor maps the files and dirs flags to a selection mode.
 * displayFileChooser builds the chooser and starts it in the given path, or else in the last
 * picked location, which all instances share through a static field. It returns true only on
 * approval, after which getText gives the new path. For directory-only choosers it swaps global
 * UIManager label values around the dialog and tries to hide the file-type filter controls.
 */
package com.zallador.distman.utils;

import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManGUIUtils;
import com.wm.distman.install.IInstallerAccess;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class SimplifiedFileChooser extends SimplifiedBase {
    /**
     * Shared by every instance. After each approval it is set to the picked directory or to a
     * picked file's parent, and it serves as the start directory when no path was given.
     */
    private static String filePathDefault = null;
    private String filePath;
    private boolean files;
    private boolean dirs;
    private int mode;
    private String debugPrefix = "SFC> ";
    private JFileChooser chooser;

    /**
     * Saved UIManager values; they stay null unless changeUI has run.
     */
    private Object oldFileNameLabel = null;
    private Object oldFileTypeLabel = null;
    private Object oldFileNameMnemonic = null;
    private Object oldFileTypeMnemonic = null;

    public SimplifiedFileChooser(IInstallerAccess iInstaller, String filePath, boolean files, boolean dirs) {
        super(iInstaller);

        this.filePath = filePath;
        this.files = files;
        this.dirs = dirs;

        // Both flags false also falls through to DIRECTORIES_ONLY.
        if (files && dirs) {
            this.mode = JFileChooser.FILES_AND_DIRECTORIES;
            DebugLog.println(9, debugPrefix + "FileChooser for files and directories.");
        } else if (files) {
            this.mode = JFileChooser.FILES_ONLY;
            DebugLog.println(9, debugPrefix + "FileChooser for files only.");
        } else {
            this.mode = JFileChooser.DIRECTORIES_ONLY;
            DebugLog.println(9, debugPrefix + "FileChooser for directories only.");
        }
    }

    /**
     * UIManager defaults are global to the application, so each old value is saved before its
     * replacement is put, and restoreUI must follow. Each mnemonic is the first character of its
     * message, so those messages must not be empty.
     */
    private void changeUI() {
        // save
        this.oldFileNameLabel = UIManager.get("FileChooser.fileNameLabelText");
        // change
        UIManager.put("FileChooser.fileNameLabelText", this.msg("SimplifiedInstaller.selectedFolder"));
        
        // save
        this.oldFileNameMnemonic = UIManager.get("FileChooser.fileNameLabelMnemonic");
        // change
        UIManager.put("FileChooser.fileNameLabelMnemonic", new Integer(this.msg("SimplifiedInstaller.selectedFolderMnemonic").charAt(0)));

        // save
        this.oldFileTypeLabel = UIManager.get("FileChooser.filesOfTypeLabelText");
        // change
        UIManager.put("FileChooser.filesOfTypeLabelText", this.msg("SimplifiedInstaller.directoryType"));

        // save
        this.oldFileTypeMnemonic = UIManager.get("FileChooser.filesOfTypeLabelMnemonic");
        // change
        UIManager.put("FileChooser.filesOfTypeLabelMnemonic", new Integer(this.msg("SimplifiedInstaller.directoryTypeMnemonic").charAt(0)));
    }

    /**
     * Puts back exactly what changeUI saved, including null for a key that had no value.
     */
    private void restoreUI() {
        // restore
        UIManager.put("FileChooser.fileNameLabelText", this.oldFileNameLabel);
        UIManager.put("FileChooser.fileNameLabelMnemonic", this.oldFileNameMnemonic);
        UIManager.put("FileChooser.filesOfTypeLabelText", this.oldFileTypeLabel);
        UIManager.put("FileChooser.filesOfTypeLabelMnemonic",  this.oldFileTypeMnemonic);
    }

    /**
     * Probes two known chooser layouts through child-index paths and hides the filter controls of
     * the first layout whose checked components have the expected types. If neither layout
     * matches, it logs the component tree and turns off the accept-all filter without hiding
     * anything.
     */
    private void modifyChooser() {
        JComponent panel;
        // path 3,2 contains a panel with FileFilter combo box
        if (((panel = (JComponent) DistManGUIUtils.grabChild(this.chooser,"3,2")) instanceof JPanel)
            && (DistManGUIUtils.grabChild(this.chooser,"3,2,1") instanceof JComboBox)) {
            DebugLog.println(9, debugPrefix + "Setting FileChooser's FileFilter UI invisible (Unix way).");
            panel.setVisible(false);
        }
        // path 2,2,0,3 contains the File Type label
        // path 2,2,2,3 contains the File Type Combo Box
        else if ((DistManGUIUtils.grabChild(this.chooser,"2,2,0") instanceof JPanel)
            && (DistManGUIUtils.grabChild(this.chooser,"2,2,0,3") instanceof JLabel)
            && (DistManGUIUtils.grabChild(this.chooser,"2,2,2") instanceof JPanel)
            && (DistManGUIUtils.grabChild(this.chooser,"2,2,2,3") instanceof JComboBox)) {

            DebugLog.println(9, debugPrefix + "Setting FileChooser's FileFilter UI invisible (Windows way).");
            // take the label and field invisible.
            try {
                // The index-2 siblings of the checked label and combo box are hidden without a
                // type check, so any failed cast or lookup lands in the catch and falls back to
                // dropping the accept-all filter.
                JComponent group = (JComponent) DistManGUIUtils.grabChild(this.chooser,"2,2,0,2");
                group.setVisible(false);
                group = (JComponent) DistManGUIUtils.grabChild(this.chooser,"2,2,0,3");
                group.setVisible(false);
                group = (JComponent) DistManGUIUtils.grabChild(this.chooser,"2,2,2,2");
                group.setVisible(false);
                group = (JComponent) DistManGUIUtils.grabChild(this.chooser,"2,2,2,3");
                group.setVisible(false);
            } catch (Exception e) {
                DebugLog.println(9, debugPrefix + "Failed: " + e.getMessage());
                this.chooser.setAcceptAllFileFilterUsed(false);
            }
        }
        else {
            // dump tree to show window doesn't match assumption.
            DistManGUIUtils.debugComponentTree(this.chooser);
            DebugLog.println(9, debugPrefix + "FileChooser's FileFilter UI is not set to invisible.");
            // disable file filter but don't hide the UI
            this.chooser.setAcceptAllFileFilterUsed(false);
        }
    }

    public boolean displayFileChooser() {

        // Runs before the chooser is constructed, so the swapped labels are in place when the
        // chooser builds its UI.
        if ((this.dirs == true) && (this.files == false)) {
            changeUI();
        }

        this.chooser = new JFileChooser();

        if ((this.dirs == true) && (this.files == false)) {
            modifyChooser();
        }

        // The given path wins over the shared default. For example, with filePath "" and a default
        // of "/opt/app", the dialog opens in "/opt/app"; with both empty it keeps the chooser's
        // own start directory.
        if (filePath != null && (!filePath.equals(""))) {
            this.chooser.setCurrentDirectory(new File(filePath));
        } else {
            if ((filePathDefault != null) && (!filePathDefault.equals(""))) {
                this.chooser.setCurrentDirectory( new  File(filePathDefault));
            }
        }
      
        String title = DistManGUIUtils.defaultTitle();

        this.chooser.setFileSelectionMode(this.mode);
        this.chooser.setMultiSelectionEnabled(false);
        this.chooser.setDialogTitle(title);

        this.chooser.setApproveButtonToolTipText(this.msg("SimplifiedInstaller.approveButtonToolTip"));
        this.chooser.setApproveButtonText(this.msg("SimplifiedInstaller.approveButton"));
        // Only the first character of the mnemonic message is used, so that message must be
        // non-empty.
        this.chooser.setApproveButtonMnemonic(this.msg("SimplifiedInstaller.approveButtonMnemonic").charAt(0));

        boolean retBool = false;
        // Blocks until the dialog closes, centred on the installer's panel. Cancel or close leaves
        // filePath and the shared default untouched.
        if (this.chooser.showOpenDialog(this.installerAccess.getPanel()) == JFileChooser.APPROVE_OPTION) {
            File selected = this.chooser.getSelectedFile();
            this.filePath = selected.getPath();
            // Picking "/opt/app/readme.txt" stores that full path but sets the shared default to
            // "/opt/app".
            if (selected.isDirectory()) {
                filePathDefault = this.filePath;
            } else {
                filePathDefault = selected.getParentFile().getPath();
            }
            retBool = true;
        } 

        // Restores the labels after both approval and cancel.
        if ((this.dirs == true) && (this.files == false)) {
            restoreUI();
        }

        return retBool;
    }

    /**
     * Returns the constructor's path unless an approved pick has replaced it.
     */
    public String getText() {
    	return this.filePath;
    }
}
