package com.zallador.distman.utils;

import com.wm.distman.helpers.INetworkHelper;
import com.wm.distman.helpers.NetworkHelperException;
import com.wm.distman.install.Cleanup;
import com.wm.distman.install.DMLabel;
import com.wm.distman.install.DebugLog;
import com.wm.distman.install.DistManUtils;
import com.wm.distman.install.IInstallerAccess;
import com.wm.distman.install.InstallerDialog;
import com.wm.distman.install.InstallerError;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Validates port fields on an installer panel and shows the collected information, warning, error
 * and yes/no dialogs.
 */
public class SimplifiedInstallerUtils
{
    //strings that start with the dialogType will display using that dialogType
    //information and information_default are both info panels.
    private static int [] dialogInts = new int[]
        {
            -1,
            1,
            3,
            -1,
            2,
            0,
        };

    /**
     * Shared with callers that queue extra messages before a check; checkMsgsAndPorts consumes
     * these lists and sets them back to null, so each queued message is shown by at most one call.
     */
    private static List<String> prependMsgsList = null;
    private static List<String> appendMsgsList = null;
    private static List<String> prependYesNoMsgsList = null;
    private static List<String> appendYesNoMsgsList = null;

    
    
    /**
     * Returns false when a shared port was found, an error dialog was shown, or a yes/no answer
     * asks to stay on the panel. A non-null checkID checks only that id, but only if idVector is
     * not empty.
     */
    protected static boolean checkMsgsAndPorts(
        IInstallerAccess installerAccess, 
        Vector idVector,
        boolean onlyCheckDuplicates,
        String checkID,
        Hashtable idPropHash)
    {
        SimpleLog.println("SIU> checkMsgsAndPorts");
        boolean retVal = true;
        boolean done = false;
        String id = null;
        ArrayList<String> okMsgsList = new ArrayList();
        ArrayList<String> yesNoMsgsList = new ArrayList();
        ArrayList<String> yesNoPortsList = new ArrayList();
        ArrayList<String> yesNoIDList = new ArrayList();
        ArrayList<Integer> windowsPortsList = new ArrayList();
        HashMap<Integer,Integer> portMap = new HashMap();
        HashMap<Integer,Integer> beginPortMap = new HashMap();
        HashMap<Integer,Integer> endPortMap = new HashMap();
        Enumeration e = idVector.elements();
        while (e.hasMoreElements() && done == false)
        {
            if(checkID == null)
            {
                id = (String)e.nextElement();
            }
            else
            {
                done = true;
                id = checkID;
            }
            String type = (String)idPropHash.get(id + ",type");
            // Only enabled text fields whose numberType is "port" are checked.
            if("textfield".equals(type) == false)
            {
                continue;
            }
            String disProp = (String) idPropHash.get(id + ",disable");
            if("true".equals(disProp))
            {
                continue;
            }
            String numberType = (String) idPropHash.get(
                id + ",displayProp,numberType");
            if("port".equals(numberType) == false)
            {
                continue;
            }
            String portValue = getString(installerAccess, id, 0, idVector, idPropHash);
            if(portValue != null)
            {
                portValue = portValue.trim();
            }
            int port = -1;
            try 
            {
                // A null or non-numeric value becomes -1, which is never probed for use.
                port = Integer.parseInt(portValue);
            }
            catch(NumberFormatException nfe)
            {
                port = -1;
            }
            DebugLog.println("SIU> checkPorts, found port: " + portValue + " id: " + id);
            String portSharedCheck = (String) idPropHash.get(
                id + ",displayProp,portSharedCheck");
            DebugLog.println("SIU> checkPorts, portSharedCheck? " + portSharedCheck);
            if(portSharedCheck != null)
            {
                Integer portCount = portMap.get(new Integer(port));
                if(portCount == null)
                {
                    // Every port with portSharedCheck is counted, including -1 for a non-numeric
                    // value; the sharing check below ignores values outside 1 to 65535, so
                    // repeated unparsable entries never report a shared port.
                    portMap.put(new Integer(port), new Integer(1));
                }
                else
                {
                    portMap.put(new Integer(port), new Integer(portCount.intValue() + 1));
                }
            }
            // In this mode only the sharing count above is collected. Range and in-use checks are
            // skipped.
            if(onlyCheckDuplicates)
            {
                continue;
            }
            // displayProp settings read below:
            //   portRangeCheck   "begin, end"
            //   portInUseCheck   okError, okErrorFail, yesNoError, yesNoQuestion
            //   portInUseProduct product name shown in the yes/no question
            int beginPort = 1024;
            int endPort = 65535;
            String beginPrevPortString = prevNextPort(beginPort, false);
            String endNextPortString = prevNextPort(endPort, true);
            String beginPortString = Integer.toString(beginPort);
            String endPortString = Integer.toString(endPort);

            String portRangeCheck = (String) idPropHash.get(
                id + ",displayProp,portRangeCheck");
            SimpleLog.println(new String[]{"SIU> checkPorts, portRangeCheck? ", portRangeCheck});
            if(portRangeCheck != null)
            {
                int commaIndex = portRangeCheck.indexOf(",");
                // Only a value containing a comma changes the range; "true" or any other
                // comma-free value keeps 1024 to 65535. For "5000, 5999" the range is 5000 to 5999
                // and 6000 is rejected. A part that does not parse keeps its default.
                if(("true".equals(portRangeCheck) ||
                    commaIndex != -1) &&
                   commaIndex != -1)
                {
                    beginPortString = portRangeCheck.substring(0, commaIndex).trim();
                    endPortString = portRangeCheck.substring(commaIndex+1).trim();
                    SimpleLog.println(new String[]{"SIU> checkPorts, portRange: ", 
                                                   " from: ", beginPortString, " end: ", endPortString});
                    try 
                    {
                        beginPort = Integer.parseInt(beginPortString);
                    }
                    catch(NumberFormatException nfe)
                    {
                        //leave with default value
                    }
                    try 
                    {
                        endPort = Integer.parseInt(endPortString);
                    }
                    catch(NumberFormatException nfe)
                    {
                        //leave with default value
                    }
                }
                beginPrevPortString = prevNextPort(beginPort, false);
                endNextPortString = prevNextPort(endPort, true);
                // Only the first range seen for a port value is kept, so a sharing error for that
                // port quotes the range of the first field that used it.
                if(beginPortMap.get(new Integer(port)) == null)
                {
                    beginPortMap.put(new Integer(port), new Integer(beginPort));
                    endPortMap.put(new Integer(port), new Integer(endPort));
                }
                if(port < beginPort || port > endPort)
                {
                    addUnique(okMsgsList, 
                        resolveSimplifiedString(
                            installerAccess, 
                            "SimplifiedInstaller.portCheckRangeError",
                            new String[]{portValue,
                                         beginPrevPortString, 
                                         endNextPortString }));
                    // An out-of-range port is not also probed for use.
                    continue;
                }
            }
            String portInUseCheck = (String) idPropHash.get(
                id + ",displayProp,portInUseCheck");
            
            // An edit-script run never probes ports for use.
            if(installerAccess.isEditScriptInstall())
            {
                SimpleLog.println("SIU> editScript mode, disable portInUseCheck");
                portInUseCheck = null;
            }
            SimpleLog.println(new String[]{"SIU> checkPorts, portInUseCheck? ", portInUseCheck});
            boolean saidYes = false;
            StringBuilder sb = new StringBuilder(id);
            sb.append(",prevPort");
            String prevPortValue = getGlobalVar(installerAccess, sb.toString());
            SimpleLog.println(new String[]{"SIU> prev port for ", id, ": ", prevPortValue, " compare to ", portValue});
            // A value the user already agreed to reuse for this id is not asked about again. The
            // value is stored only after a yes/no answer that does not return to the panel.
            if(prevPortValue != null && prevPortValue.equals(portValue) &&
                ("yesNoError".equals(portInUseCheck) ||
                 "yesNoQuestion".equals(portInUseCheck)))
            {
                SimpleLog.println("SIU> Skip dialog");
                saidYes = true;
            }
            if(saidYes == false && port != -1 &&
                (("okError".equals(
                    portInUseCheck) ||
                "okErrorFail".equals(portInUseCheck))
                ||
                ("yesNoError".equals(
                    portInUseCheck) ||
                "yesNoQuestion".equals(
                    portInUseCheck))
                ))
            {
                String msg = null;
                Exception exc = null;
                boolean inUse = false;
                try
                {
                    // The range 0 to 65535 makes validatePorts report only whether the port is
                    // free, since the range was checked above. windowsPortsList lives for the
                    // whole call, so on the Windows path the active-port list is fetched at most
                    // once per call when it comes back non-empty.
                    int[] portResult = validatePorts(installerAccess, windowsPortsList, 0, 65535, new int[]{port});
                    if(portResult[0] != 0)
                    {
                        inUse = true;
                    }
                }
                catch(Exception exception)
                {
                    // A failed probe counts as in use, so the user sees the exception instead of
                    // the port being accepted silently.
                    exc = exception;
                    inUse = true;
                }
                if(inUse && exc != null)
                {
                    addUnique(okMsgsList, 
                        resolveSimplifiedString(
                            installerAccess, 
                            "SimplifiedInstaller.portCheckException",
                            new String[]{exc.getClass().getName(), portValue, exc.getMessage()}));
                    if("okErrorFail".equals(portInUseCheck) && 
                    installerAccess.isInstaller() && installerAccess.isSilentInstall())
                    {
                        installerAccess.registerError(
                            new InstallerError(
                                "Installer",
                                0,
                                resolveSimplifiedString(
                                    installerAccess, 
                                    "SimplifiedInstaller.portCheckFail",
                                    new String[]{portValue})));
                        // Ends the whole process with status 1. This happens only for okErrorFail
                        // in a silent installer run, where no dialog could stop the flow.
                        Cleanup.exit(1);
                    }
                    continue;
                }
                else if(inUse)
                {
                    if("okError".equals(portInUseCheck))
                    {
                        addUnique(okMsgsList, 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckOk",
                                new String[]{portValue, 
                                             beginPrevPortString, 
                                             endNextPortString }));
                        continue;
                    }
                    else if("okErrorFail".equals(portInUseCheck))
                    {
                        addUnique(okMsgsList, 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckFail",
                                new String[]{portValue}));
                        if(installerAccess.isInstaller() && installerAccess.isSilentInstall())
                        {
                            installerAccess.registerError(
                                new InstallerError(
                                    "Installer",
                                    0,
                                    resolveSimplifiedString(
                                        installerAccess, 
                                        "SimplifiedInstaller.portCheckFail",
                                        new String[]{portValue})));
                            Cleanup.exit(1);
                        }
                        continue;
                    }
                    String portCheckProduct = (String) idPropHash.get(
                            id + ",displayProp,portInUseProduct");
                    SimpleLog.println(new String[]{"SIU> checkPorts, portInUseProduct? ", portCheckProduct});
                    // The literal "false" is passed through unresolved. A null value selects the
                    // message without a product name.
                    if(portCheckProduct != null && portCheckProduct.equals("false") == false)
                    {
                        portCheckProduct = resolveString(installerAccess, portCheckProduct, null);
                    }

                    if(portCheckProduct == null)
                    {
                        String portMsg = 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckYesNo",
                                new String[]{portValue, 
                                             beginPrevPortString, 
                                             endNextPortString });
                        // The port and id lists grow in the same branch as the message list, so
                        // yesNoStrings[i1] later finds its own port and id at index i1.
                        if(addUnique(yesNoMsgsList, portMsg) == true)
                        {
                            yesNoPortsList.add(portValue);
                            yesNoIDList.add(id);
                            // The yes button gets the focus, and a "no" answer (5) keeps the user
                            // on the panel.
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesFocus", true);
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesPanelReturn", false);
                        }
                        continue;
                    }
                    else
                    {
                        String portMsg = 
                            resolveSimplifiedString(
                                installerAccess, 
                                "SimplifiedInstaller.portCheckYesNoProduct",
                                new String[]{portValue, portCheckProduct});
                        if(addUnique(yesNoMsgsList, portMsg) == true)
                        {
                            yesNoPortsList.add(portValue);
                            yesNoIDList.add(id);
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesFocus", true);
                            setDialogBoolProperty(portMsg, dialogTypeToString(-1), "yesPanelReturn", false);
                        }
                    }
                }
            }
        }
        //see if the portSharedCheck indicated duplicate port numbers
        Set<Integer> portSet = portMap.keySet();
        Iterator<Integer> i = portSet.iterator();
        while(i.hasNext())
        {
            Integer portInteger = i.next();
            Integer portCountInteger = portMap.get(portInteger);
            // A count above 1 clears retVal but does not stop the loop, so every shared port is
            // reported in the same error dialog.
            if(portCountInteger.intValue() > 1 &&
               portInteger.intValue() >= 1 &&
               portInteger.intValue() <= 65535)
            {
                retVal = false;
                Integer beginInteger = beginPortMap.get(portInteger);
                Integer endInteger = endPortMap.get(portInteger);
                int beginPort = beginInteger == null ? 1024 : beginInteger.intValue();
                // When no range was recorded for this port, 1024 to 65535 is used, which matches
                // the defaults above.
                int endPort = beginInteger == null ? 65535 : endInteger.intValue();
                SimpleLog.println(new String[]{"SIU> add port sharing error for ", 
                    Integer.toString(portInteger.intValue())});
                addUnique(okMsgsList, 
                    resolveSimplifiedString(
                        installerAccess, 
                        "SimplifiedInstaller.portCheckNotUniqueError",
                        new String[]{Integer.toString(portInteger.intValue()),
                                     prevNextPort(beginPort, false),
                                     prevNextPort(endPort, true)}));
            }
        }
        // Dialog types are shown in the order of dialogInts, with the error type 0 last.
        for(int i1 = 0; i1 < dialogInts.length; i1++)
        {
            if(dialogInts[i1] == -1)
            {
                continue;
            }
            String dialogKey = dialogTypeToString(dialogInts[i1]);
            SimpleLog.println(new String[]{"SIU> display dialogs for dialog type ", dialogKey});
            List finalOkMsgsList = new ArrayList();
            if(prependMsgsList != null)
            {
                Iterator<String> it = prependMsgsList.iterator();
                while(it.hasNext())
                {
                    String msg = it.next();
                    SimpleLog.println(new String[]{"SIU> prepend: see if ", msg, " starts with ", dialogKey});
                    if(msg.startsWith(dialogKey) == false)
                    {
                        continue;
                    }
                    // Queued messages carry the dialog key plus one separator character in front
                    // of the text. Both are removed here, so with a five-character key the text
                    // starts at index 6.
                    msg = msg.substring(dialogKey.length() + 1);
                    addUnique(finalOkMsgsList, msg);
                }
            }
            // Port errors only go to the error dialog, never to the information or warning
            // dialogs.
            if(dialogInts[i1] == 0)
            {
                Iterator<String> it = okMsgsList.iterator();
                while(it.hasNext())
                {
                    addUnique(finalOkMsgsList, it.next());
                }
            }
            if(appendMsgsList != null)
            {
                Iterator<String> it = appendMsgsList.iterator();
                while(it.hasNext())
                {
                    String msg = it.next();
                    SimpleLog.println(new String[]{"SIU> append: see if ", msg, " starts with ", dialogKey});
                    if(msg.startsWith(dialogKey) == false)
                    {
                        continue;
                    }
                    msg = msg.substring(dialogKey.length() + 1);
                    addUnique(finalOkMsgsList, msg);
                }
            }
            SimpleLog.println(new String[]{"SIU> for dialog type ", dialogKey, " display ",
                Integer.toString(finalOkMsgsList.size()), " strings"});
            if(finalOkMsgsList.size() > 0)
            {
                String [] okStrings = (String [])finalOkMsgsList.toArray(new String[0]);
                displayMessage(installerAccess, dialogInts[i1], okStrings);
                // Any error dialog, even one that holds only queued messages, keeps the user on
                // the panel. The yes/no queues are left in place for the next call.
                if(dialogInts[i1] == 0)
                {
                    //force the flow to revisit illegal port numbers
                    prependMsgsList = null;
                    appendMsgsList = null;
                    return false;
                }
            }
        }
        prependMsgsList = null;
        appendMsgsList = null;
        if(prependYesNoMsgsList != null)
        {
            Iterator<String> it = prependYesNoMsgsList.iterator();
            while(it.hasNext())
            {
                // Queued yes/no messages get null port and id entries at the same index, so
                // answering them stores no prevPort.
                if(addUnique(yesNoMsgsList, 0, it.next()) == true)
                {
                    yesNoPortsList.add(0, null);
                    yesNoIDList.add(0, null);
                }
            }
            prependYesNoMsgsList = null;
        }
        if(appendYesNoMsgsList != null)
        {
            Iterator<String> it = appendYesNoMsgsList.iterator();
            while(it.hasNext())
            {
                if(addUnique(yesNoMsgsList, it.next()) == true)
                {
                    yesNoPortsList.add(null);
                    yesNoIDList.add(null);
                }
            }
            appendYesNoMsgsList = null;
        }
        if(yesNoMsgsList.size() > 0)
        {
            String[] yesNoStrings = 
                (String [])yesNoMsgsList.toArray(new String[0]);

            for(int i1 = 0; i1 < yesNoStrings.length; i1++)
            {
                String msg = yesNoStrings[i1];
                boolean yesFocus = getDialogBoolProperty(msg, dialogTypeToString(-1), "yesFocus");
                boolean yesPanelReturn = getDialogBoolProperty(msg, dialogTypeToString(-1), "yesPanelReturn");
                // buttons: 4 is yes, 5 is no
                int dialogVal = 
                    InstallerDialog.buttonsMessage(
                        msg,
                        new int[]{4, 5},
                        yesFocus ? 4 : 5);
                int panelReturnVal = yesPanelReturn ? 4 : 5;
                // The first answer equal to the panel-return button ends the call. Later questions
                // are not asked and their ports are not stored.
                if(dialogVal == panelReturnVal)
                {
                    //stay on this panel.
                    SimpleLog.println(new String[]{"SIU> panel returnVal is ", Integer.toString(dialogVal),
                        " so force the flow back. ", " YES is ", Integer.toString(4)});
                    return false;
                }
                String portValue = yesNoPortsList.get(i1);
                String portID = yesNoIDList.get(i1);
                if(portID != null && portValue != null)
                {
                    SimpleLog.println(new String[]{"SIU> store port ", portValue, " for id ", portID, 
                        " and do not check again since user said to reuse"});
                    StringBuilder sb = new StringBuilder(portID);
                    sb.append(",prevPort");
                    setGlobalVar(installerAccess, sb.toString(), portValue);
                }
            }
        }        
        return retVal;
    }       
    
    
    //result per port: 0 is free, 1 is out of range, 2 is in use
    static int [] validatePorts(
        IInstallerAccess installerAccess, 
        List<Integer> windowsPortsList,
        int beginPort,
        int endPort,
        int [] portNums) 
        throws NetworkHelperException
    {
        if(portNums == null)
        {
            throw new NetworkHelperException("validatePorts: No ports given to check");
        }
        DebugLog.println("SIU> validatePorts, range: " + Integer.toString(beginPort) + 
            " to " + Integer.toString(endPort) + 
            " port at index 0 : " + Integer.toString(portNums[0]));
        int [] retInts = new int[portNums.length];
        boolean vistaOrGreater = false;
        // Only version 6.0 or later on Windows, with the feature enabled, uses the listActivePorts
        // path. Every other case probes each port through InstallerUtils.validatePort.
        if(DistManUtils.compareVersions(System.getProperty( "os.version" ), "6.0" ) >= 0)
        {
            vistaOrGreater = true;
            DebugLog.println("SIU> Vista or greater and new DLL present, use IPV6 capable routines");
        }
        if(vistaOrGreater && DistManUtils.isAnyWindows() && 
            installerAccess.isFeatureEnabled(
                "clientListActivePorts"))
        {
            //A different implementation is used on Windows so we can support IPV6
            if(endPort > 65535)
            {
                endPort = 65535;
            }
            if(beginPort < 0)
            {
                beginPort = 0;
            }
            int [] activePorts = null;
            // A non-empty list from the caller is used as the active-port snapshot without a new
            // query. An empty list is filled from the query for reuse. A null list means a query
            // on every call.
            if(windowsPortsList != null && windowsPortsList.size() > 0)
            {
                activePorts = new int[windowsPortsList.size()];
                for(int i = 0; i < windowsPortsList.size(); i++)
                {
                    activePorts[i] = ((Integer)windowsPortsList.get(i)).intValue();
                }
            }
            else
            {
                INetworkHelper inh = installerAccess.createNetworkHelper();
                activePorts = inh.listActivePorts();
                if(activePorts != null && activePorts.length > 0 &&
                   windowsPortsList != null &&  windowsPortsList.size() == 0)
                {
                    for(int i = 0; i < activePorts.length; i++)
                    {
                        windowsPortsList.add(new Integer(activePorts[i]));
                    }
                }
            }
            for(int i = 0; i < portNums.length; i++)
            {
                int portNum = portNums[i];
                DebugLog.println("SIU> check port " + Integer.toString(portNum));
                if(portNum < beginPort || portNum > endPort)
                {
                    DebugLog.println("SIU> out of range");
                    retInts[i] = 1;
                }
                else
                {
                    if(activePorts == null)
                    {
                        // Without a port list every in-range port is reported as in use.
                        DebugLog.println("SIU> in use because of JNI problems");
                        retInts[i] = 2;
                    }
                    else
                    {
                        retInts[i] = 0;
                        for(int j = 0; j < activePorts.length; j++)
                        {
                            if(activePorts[j] == portNum)
                            {
                                DebugLog.println("SIU> in use");
                                retInts[i] = 2;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            for(int i = 0; i < portNums.length; i++)
            {
                int result = InstallerUtils.validatePort(beginPort, endPort, portNums[i], false);
                if(result == 0)
                {
                    retInts[i] = 0;
                }
                else if(result < -1)
                {
                    retInts[i] = 1;
                }
                else
                {
                    retInts[i] = 2;
                }
            }
        }
        return retInts;
    }
    
    
    private static void displayMessage(IInstallerAccess installerAccess, int msgType, String [] strings)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < strings.length; i++)
        {
            sb.append(strings[i]);
            // Messages are separated by a line separator, a space and another separator, so
            // {"a","b"} becomes a, a line holding one space, then b.
            if(i != (strings.length-1))
            {
                sb.append(DistManUtils.getLineSeparator());
                sb.append(" ");
                sb.append(DistManUtils.getLineSeparator());
            }
        }
        // Any other type shows nothing.
        switch(msgType)
        {
            case -1:
                InstallerDialog.displayMessage(sb.toString());
                break;
            case 1:
            case 3:
                InstallerDialog.informationMessage(sb.toString());
                break;
            case 2:
                InstallerDialog.warningMessage(sb.toString());
                break;
            case 0:
                InstallerDialog.errorMessage(sb.toString());
                break;            
        }
    }
    
    /**
     * Puts a line separator between entries: {a,b,c} becomes {a,sep,b,sep,c}, of length 2n-1. Null
     * and arrays of length 0 or 1 are returned unchanged.
     */
    private static String [] addEmptyLines(String [] strings)
    {
        if(strings == null)
        {
            return null;
        }
        if(strings.length <= 1)
        {
            return strings;
        }
        String [] newStrings = new String[(strings.length * 2) - 1];
        int sourceIndex = 0;
        int newIndex = 0;
        while(newIndex < newStrings.length)
        {
            newStrings[newIndex++] = strings[sourceIndex++];
            if(sourceIndex != strings.length)
            {
                newStrings[newIndex++] = DistManUtils.getLineSeparator();
            }
        }
        return newStrings;
    }
    
    private static void debugProps(String id, String value)
    {
        StringBuilder debugSB = new StringBuilder();
        debugSB.append("SIU> set silent props for ");
        debugSB.append(id);
        debugSB.append("=");
        // Ids containing "pass" in any case have their value masked in the log.
        if(id.toLowerCase().contains("pass"))
        {
            debugSB.append("????");
        }
        else
        {
            debugSB.append(value);
        }
        DebugLog.println(debugSB.toString());
    }

    /**
     * Shows the text in the console, in the footer label and in the first text block. A null
     * resolved text shows nothing.
     */
    public static void setProgressText(
        final IInstallerAccess installerAccess,
        final boolean topProgress, 
        String bundleKey, 
        String [] bundleArgs,
        Vector idVector,
        Hashtable idPropHash
        )
    {
        String msgText = resolveString(installerAccess, bundleKey, bundleArgs);
        if(msgText == null)
        {
            return;
        }
        // Console runs print the text between blank lines and skip the footer and the text block.
        if(installerAccess.isConsoleInstall())
        {
            System.out.println("");
            System.out.println(msgText);
            System.out.println("");
            return;
        }
        if(topProgress == false)
        {
            final DMLabel footerLabel = installerAccess.getFooterLabel();
            final String msgTextRef = msgText;
            // EventQueue.invokeAndWait throws an Error when called from the dispatch thread, so
            // the label is set directly here. The return also skips the text block update on this
            // thread.
            if(EventQueue.isDispatchThread())
            {
                if(footerLabel != null)
                {
                    footerLabel.setText(msgText);
                }
                return;
            }
            Runnable r = new Runnable()
            {
                public void run()
                {
                    if(footerLabel != null)
                    {
                        footerLabel.setText(msgTextRef);
                    }
                }
            };
            try
            {
                // Blocks until the label is updated. A failure is only logged and the text block
                // is still updated.
                EventQueue.invokeAndWait(r);
            }
            catch(Exception ie)
            {
                SimpleLog.println("SIU> "
                    + "WARNING: exception thrown in SimplifiedInstallerUtils "
                    + "setProgressText");
                Cleanup.printStackTrace(ie, "SIU> ");
            }
        }
        String id = firstTextBlock(installerAccess, idVector, idPropHash);
        if(id == null)
        {
            return;
        }
        setText(installerAccess, bundleKey, bundleArgs, id, idVector, idPropHash);
    }

    private static String firstTextBlock(
        IInstallerAccess installerAccess, 
        Vector idVector, 
        Hashtable idPropHash)
    {
        Enumeration e = idVector.elements();
        while(e.hasMoreElements())
        {
            String id = (String)e.nextElement();
            String type = (String)idPropHash.get(id + ",type");
            // Every id needs a ",type" entry, or this throws a NullPointerException. The first
            // text block in idVector order wins.
            if(type.equals("textblock"))
            {
                return id;
            }
        }
        return null;
    }

    public static void ensureTextBlock(
        IInstallerAccess installerAccess, 
        Vector idVector, 
        Hashtable idPropHash)
    {
        String id = firstTextBlock(installerAccess, idVector, idPropHash);
        if(id != null)
        {
            return;
        }
        // Adds the block "progressTextBlock" when the panel has none, so setProgressText has a
        // text block to update.
        addTextBlock(
            installerAccess, 
            false, 
            null, 
            new String [] {""},
            "progressTextBlock",
            idVector, 
            idPropHash);
    }

}
