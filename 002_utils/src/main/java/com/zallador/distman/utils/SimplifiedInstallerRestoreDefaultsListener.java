package com.zallador.distman.utils;

import com.wm.distman.install.GenericUpdateEvent;
import com.wm.distman.install.GenericUpdateListener;
import com.wm.distman.install.IInstallerAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Restore defaults listener.
 */
public class SimplifiedInstallerRestoreDefaultsListener implements ActionListener, GenericUpdateListener
{
    /** The distman installer access instance (passed through for common static methods). */
    private IInstallerAccess installerAccess;

    /** List of ids of components added to a panel. */
    private Vector idVector;

    /** Hash table of properties attached to components. */
    private Hashtable idPropHash;

    /** Properties holding the default values. */
    private Properties properties;

    /** Properties instance for disabled fields. */
    private Properties disabledProperties;

    /**
     * Constructor.
     * @param installerAccess The distman installer access instance (passed through for common static methods).
     * @param idVector The list of component ids.
     * @param idPropHash The hash table in which properties are stored at the id index.
     * @param properties The instance from which the default values are read.
     * @param disabledProperties The instance from which the disabled state is read.
     */
    public SimplifiedInstallerRestoreDefaultsListener(IInstallerAccess installerAccess, Vector idVector,
                                                      Hashtable idPropHash, Properties properties,
                                                      Properties disabledProperties)
    {
        this.installerAccess = installerAccess;
        this.idVector        = idVector;
        this.idPropHash      = idPropHash;
        this.properties      = properties;
        this.disabledProperties = disabledProperties;
    }

    /** Restores the defaults when an action is performed. */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Button clicks and generic update events both lead to the same restore.
        restoreDefaults();
    }

    /** Restores the defaults on a generic update event. */
    public void actionPerformed(GenericUpdateEvent event)
    {
        restoreDefaults();
    }

    /**
     * Restore default values from the properties, and the disabled state from the disabled properties.
     * Does nothing if there are no default properties.
     */
    public void restoreDefaults()
    {
        // When there are no defaults, nothing is restored, including the disabled state, and no
        // listeners are notified.
        if (properties == null || properties.isEmpty())
        {
            return;
        }

        // Simplified events are ignored while values are written back, so the updates below do not
        // reach simplified listeners. The flag is cleared again before the notification.
        SimplifiedInstallerUtils.setIgnoreSimplifiedEvents(true);
        SimpleLog.println(new String[]{"SIRDL> restore defaults, ", Integer.toString(properties.size()), " keys"});

        SimplifiedInstallerUtils.readValues(installerAccess, idVector, idPropHash,
                                            SimplifiedInstallerUtils.SILENT_VALUES_TYPE, properties);
        // Only the "disable" property is handled here, against disabledProperties, after the
        // values have been restored.
        SimplifiedInstallerUtils.storeOrRetrieveProperties(installerAccess, idVector, idPropHash, false,
                                                           new String[]{"disable"}, disabledProperties);
        SimplifiedInstallerUtils.setIgnoreSimplifiedEvents(false);

        // notify the panel modified listeners
        if (installerAccess.isFeatureEnabled("panelModifiedListener"))
        {
            installerAccess.notifyPanelModifiedListeners();
        }
    }
}
