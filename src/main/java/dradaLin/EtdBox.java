/*
 * Builds and finalizes the command configuration of one ETD box on top of TdBox. Commands are
 * added through addNewCommand or addToLastCommand, and getFinalEtdConfigListWithAll then finishes
 * them in order: it prepends EN_RGN control configs to close commands, attaches BREAKPOINT
 * unique-id configs, and merges in the commands of the linked semaphore ETDs. On Lynx it also
 * reorders and merges the semaphore commands. Static fields hold function-line memory and debug
 * info shared by every box. Helper methods map engine and DFM pipe channel indices to enum
 * constants and addresses.
 */
package dradaLin;

import addrSpace.lynx.AddrSpaceSysApiLynx;
import addrSpace.lynx.DfmPipeChannel;

import controlResources.common.EngCapabilities;
import controlResources.common.EnginesCommon;
import controlResources.common.IEngines;

import dsp.common.EtensorDescriptor;
import dsp.common.Param;
import dsp.common.TensorDescriptor;
import dsp.common.Tuple2;
import dsp.common.enums.MemBankNames;
import dsp.common.enums.ProcTypes;
import dsp.etdmodel.general.TdBox;

import hwDescManager.common.HwDescApi;
import hwDescManager.common.HwDescSystems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import logger.Logger;

public class EtdBox extends TdBox {

    /**
     * Holds the commands this box produces; each constructor replaces it and setEtdConfig can swap
     * it out.
     */
    private EtdConfigSet etdConfig = new EtdConfigSet();

    /**
     * Engines allocated to this box; isEmptyRealEngAlloc checks it to decide whether EN_RGN
     * configs are added at all.
     */
    protected List<ResourceAllocEngine> allocEngines;
    /**
     * Engines of the box's processor type; getEnRgnList writes an EN_RGN entry with value 0 for
     * each of them.
     */
    protected List<ResourceAllocEngine> procTypeAllocEngines;
    /**
     * ETD boxes whose commands addSmphEtdList appends to this box's configuration.
     */
    private List<EtdBox> smphEtdList;
    /**
     * Prefix for each command's ETD name, set in addNewCommand.
     */
    private String etdInfo;
    /**
     * Pipe channels recorded by getDfmPipeChannel; being a set, it stores each channel once.
     */
    private Set<DfmPipeChannel> etdPipeChannels = new HashSet<>();
    /**
     * Function line ID placed in bits 8-15 of the hwId; the default -1 masked with 0xFF gives
     * 0xFF.
     */
    private int bpFlnId = -1;

    public EtdBox(String tag) {
        super(tag);
        etdConfig = new EtdConfigSet();
        etdConfig.setEtdName(nodeType);
        etdConfig.setHierarchyModelInfo(tag);
        allocEngines = new ArrayList<>();
        procTypeAllocEngines = new ArrayList<>();
        smphEtdList = new ArrayList<>();
        etdInfo = "unsetTdb->unsetEtd";
    }

    public EtdBox(String tag, ProcTypes procType) {
        super(tag);
        etdConfig = new EtdConfigSet();
        etdConfig.setEtdName(nodeType);
        etdConfig.setHierarchyModelInfo(tag);
        allocEngines = new ArrayList<>();
        procTypeAllocEngines = new ArrayList<>();
        smphEtdList = new ArrayList<>();
        setParamData("procType", new Param(ProcTypes.class.toString(), procType.name()));
    }

    /**
     * Copies the source box's procType, etdId and etdCnt, and records the class pair, e.g.
     * "TdBox->EtdBox", as etdInfo.
     */
    public EtdBox(TdBox tdBox) {
        super(tdBox);
        etdConfig = new EtdConfigSet();
        etdConfig.setEtdName(nodeType);
        etdConfig.setHierarchyModelInfo(tag);
        allocEngines = new ArrayList<>();
        procTypeAllocEngines = new ArrayList<>();
        smphEtdList = new ArrayList<>();
        setParamData("procType", new Param(ProcTypes.class.toString(), tdBox.getProcType().name()));
        etdInfo = tdBox.getClass().getSimpleName() + "->" + this.getClass().getSimpleName();
        setParamData("etdId", tdBox.getParamData("etdId"));
        setParamData("etdCnt", tdBox.getParamData("etdCnt"));
    }

    public EtdBox(TdBox tdBox, ProcTypes procType) {
        super(tdBox);
        etdConfig = new EtdConfigSet();
        etdConfig.setEtdName(nodeType);
        etdConfig.setHierarchyModelInfo(tag);
        allocEngines = new ArrayList<>();
        procTypeAllocEngines = new ArrayList<>();
        smphEtdList = new ArrayList<>();
        setParamData("procType", new Param(ProcTypes.class.toString(), procType.name()));
        setParamData("etdId", tdBox.getParamData("etdId"));
        setParamData("etdCnt", tdBox.getParamData("etdCnt"));
    }

    public Set<DfmPipeChannel> getEtdPipeChannels() {
        return etdPipeChannels;
    }

    /**
     * Returns the live static list, so changes made by buildFlnMemOptInfoList are visible to
     * callers that already hold it.
     */
    public static List<TensorDescriptor> getOptMemOptList() {
        return optMemOptList;
    }

    @Deprecated
    public void setEtdName(String etdName) {
        etdConfig.setEtdName(etdName);
    }

    /**
     * Adds the summed expected cycles of all config lists to the command's own count. It names the
     * command after the last routine that is neither AguCopy nor PsumEng, e.g. etdInfo
     * "Conv->EtdBox" with routines Mac and AguCopy gives "Conv->EtdBox->Mac".
     */
    public void addNewCommand(Command cmnd) {
        String routineName = "";
        Integer expectedCycles = 0;

        for (ConfigList cfgList : cmnd.getEngCfgList()) {
            expectedCycles += cfgList.getExpectedCycles();
            if (!cfgList.getRoutineName().equals("AguCopy") && !cfgList.getRoutineName().equals("PsumEng")) {
                routineName = cfgList.getRoutineName();
            }
        }

        cmnd.setExpectedCycles(cmnd.getExpectedCycles() + expectedCycles);
        cmnd.setEtdName(etdInfo + (routineName.isEmpty() ? "" : ("->" + routineName)));
        etdConfig.add(cmnd);
    }

    public EtdConfigSet getConfiguration() {

        return etdConfig;
    }

    public EtdConfigSet getFinalEtdConfigList() {

        return etdConfig;
    }

    /**
     * The order matters: EN_RGN and breakpoints go onto this box's own commands before the
     * semaphore commands are appended. Each call repeats the EN_RGN and semaphore steps, and only
     * the breakpoint step checks for earlier work.
     */
    public EtdConfigSet getFinalEtdConfigListWithAll() {
        addEnRgnCfg();
        addBreakpoints();
        addSmphEtdList();

        return etdConfig;
    }

    private void addEnRgnCfg() {
        // Nothing is added when the box has no allocated engine other than CONTROL engines.
        if (isEmptyRealEngAlloc())
            return;
        for (Command command : etdConfig.getCommandList()) {
            if (command.getCloseCmnd()) {
                // The EN_RGN list is put at the front of the command, ahead of its existing
                // configs.
                command.addToStart(getEnRgnList(command.getEngList()));
            }
        }
    }

    /**
     * Returns true when allocEngines is empty or holds only CONTROL engines.
     */
    private boolean isEmptyRealEngAlloc() {
        boolean isEmptyAlloc = true;
        for (ResourceAllocEngine eng : allocEngines) {
            if (!eng.getEngType().equals(EngCapabilities.EngineType.CONTROL)) {
                isEmptyAlloc = false;
            }
        }
        return isEmptyAlloc;
    }

    public List<EtdBox> getSmphEtdList() {
        return smphEtdList;
    }

    public void setSmphEtdList(List<EtdBox> etdList) {
        // Appends to the existing list rather than replacing it.
        smphEtdList.addAll(etdList);
    }

    private void addSmphEtdList() {
        for (EtdBox etd : smphEtdList) {
            etdConfig.addAll(etd.getConfiguration().getCommandList());
        }

        /* Unify commands of smph pre-store & post-load (Lynx only) */
        if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX) {
            // Works on a copy so the reordering does not change the list being iterated.
            List<Command> commandListTemp = new ArrayList<>();
            commandListTemp.addAll(etdConfig.commandList);
            int unifiedWait = 0;
            Config lastWaitCfg = null;
            Command lastWaitCommand = null;
            for (Command cmd : etdConfig.commandList) {
                int index = 0;
                // Each give command swaps with its predecessor. It is removed at its index in the
                // unchanged list and reinserted one slot earlier, so the slots after it keep their
                // positions.
                if (cmd.giveCommand) {
                    index = etdConfig.commandList.indexOf(cmd);
                    if (index > 0) {
                        commandListTemp.remove(index);
                        commandListTemp.add(index - 1, cmd);
                    }
                }
                if (cmd.waitCommand) {
                    for (ConfigList cfgList : cmd.getEngCfgList()) {
                        for (Config cfg : cfgList.getCfgList()) {
                            if (cfg.addrStr.contains("SMPR_EN_BUS")) {
                                // ORs the SMPR_EN_BUS values of all wait commands together, e.g.
                                // 0b01 and 0b10 give 0b11, which is then written into the last
                                // such config.
                                unifiedWait |= cfg.value;
                                lastWaitCfg = cfg;
                                lastWaitCommand = cmd;
                            }
                        }
                    }
                }
            }
            etdConfig.commandList.clear();
            etdConfig.commandList.addAll(commandListTemp);
            if (lastWaitCfg != null) {
                lastWaitCfg.value = unifiedWait;
            }

            // Drops every wait command except the one holding the last SMPR_EN_BUS config,
            // including wait commands without such a config; if none exists, all wait commands go.
            ListIterator<Command> commandToRemoveIterator = etdConfig.commandList.listIterator();
            while (commandToRemoveIterator.hasNext()) {
                Command curCommand = commandToRemoveIterator.next();
                if (curCommand.waitCommand && curCommand != lastWaitCommand) {
                    commandToRemoveIterator.remove();
                }
            }
        }
    }

    public int getBpFlnId() {
        return bpFlnId;
    }

    public void setBpFlnId(int bpFlnId) {
        this.bpFlnId = bpFlnId;
    }

    private void addBreakpoints() {
        // Skipped when any command already carries a BREAKPOINT config.
        if (isBreakpointNotExist()) {
            int lastCloseCommand = getLastCloseCommand();
            for (int cmndIndex = 0; cmndIndex < etdConfig.getCommandList().size();
                 cmndIndex++) {
                if (cmndIndex == lastCloseCommand) {
                    int etdType = getParamData("etdId").getInt();
                    //Bits 8-15 of hwId hold the function line ID, bits 0-7 the ETD type
                    int hwId = ((getBpFlnId() & 0xFF) << 8) | (etdType & 0xFF);
                    int etdCnt = 0;

                    if (HwDescApi.getInstance().getCrSystem() == HwDescSystems.LYNX) {
                        if(params.containsKey("etdCnt"))
                            etdCnt = getParamData("etdCnt").getInt();
                        //In Lynx etdCnt is set on the upper 16 bits of the unique command id
                        etdCnt = (etdCnt << 16) & (0xFFFF0000);
                    }

                    setBreakpointInCommand(cmndIndex, hwId + etdCnt, etdConfig.getEtdName(), false);
                }
                else {
                    // Every other command gets the generic dummy id and is marked internal.
                    setBreakpointInCommand(cmndIndex, HwIdAllocation.GenericDummyHwId.getValue(), "Internal command", true);
                }
            }
        }
    }

    private void setBreakpointInCommand(int index, int hwid, String info, boolean internalCommand) {
        Command cmnd = etdConfig.getCommandList().get(index);
        cmnd.add(getUniqIdCfg(hwid, info));
        cmnd.setInternalCommand(internalCommand);
    }

    /**
     * Returns 0 when no command is a close command, so the first command then gets the real id.
     */
    private int getLastCloseCommand() {
        int lastCloseIndex = 0;
        for (int cmndIndex = 0; cmndIndex < etdConfig.getCommandList().size();
             cmndIndex++) {
            if (etdConfig.getCommandList().get(cmndIndex).getCloseCmnd()) {
                lastCloseIndex = cmndIndex;
            }
        }

        return lastCloseIndex;
    }

    private boolean isBreakpointNotExist() {
        for (Command cmnd : etdConfig.getCommandList()) {
            for (ConfigList cfgList : cmnd.getEngCfgList()) {
                for (Config cfg : cfgList.cfgList) {
                    if (cfg.addrStr.equals("BREAKPOINT")) {
                        return false;
                    }
                }

            }
        }
        return true;
    }

    public EtdConfigSet getConfigList() {
        return etdConfig;
    }

    public void setEtdConfig(EtdConfigSet etdConfig) {
        this.etdConfig = etdConfig;
    }

    public List<ResourceAllocEngine> getEnginesList() {
        return allocEngines;
    }

    public List<ResourceAllocEngine> getAllocEngines() {
        return allocEngines;
    }

    public void setAllocEngines(List<ResourceAllocEngine> allocEngines) {
        this.allocEngines = allocEngines;
    }

    public void setProcTypeAllocEngines(List<ResourceAllocEngine> procTypeAllocEngines) {
        this.procTypeAllocEngines = procTypeAllocEngines;
    }

    public List<ResourceAllocEngine> getProcTypeAllocEngines() {
        return procTypeAllocEngines;
    }

    public void setDefaultEnRgn2LastCmnd(boolean closeCommand) {
        Command command = getLastCommand(closeCommand);
        etdConfig.add(command);
    }

    /**
     * When the list is empty, the new command is returned without being stored.
     */
    private Command getLastCommand(boolean closeCommand) {
        if (etdConfig.commandList.isEmpty()) {
            return new Command(closeCommand);
        }
        return etdConfig.getCommandList().get(etdConfig.getCommandList().size() - 1);
    }

    public void addToLastCommand(ConfigList configList) {
        Command command = getLastCommand(true);
        command.add(configList);
        // A new command is stored so its configs are kept
        if (etdConfig.commandList.isEmpty()) {
            etdConfig.add(command);
        }
    }

    public void setDefaultHwId(boolean closeCommand) {
        assert false;
        Command command = getLastCommand(closeCommand);
        etdConfig.add(command);
    }

    public static IEngines getEng(Integer engId) {
        // engId is an offset from VIRTUAL_COPY_ENGINE_0, so 0 gives that constant; an offset past
        // the enum's end throws ArrayIndexOutOfBoundsException.
        return EnginesCommon.values()[(EnginesCommon.VIRTUAL_COPY_ENGINE_0.ordinal() + engId)];
    }

    public static IEngines getPsumEng(Integer engId) {
        return EnginesCommon.values()[(EnginesCommon.VIRTUAL_PSUM_ENGINE.ordinal() + engId)];
    }

    /**
     * Writes value 0 to the EN_RGN address of each processor-type engine, then value 1 for each
     * engine of the command. An engine present in both lists appears twice, with the 1 last.
     */
    public ConfigList getEnRgnList(List<ResourceAllocEngine> commandEngList) {
        ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);
        for (ResourceAllocEngine procTypeAllocEngine : procTypeAllocEngines) {
            cfgList.add(HwDescApi.getInstance().getAddrManagerApi().getEnRgn(procTypeAllocEngine.getEngine()), "EN_RGN", 0);
        }
        for (ResourceAllocEngine allocEngine : commandEngList) {
            cfgList.add(HwDescApi.getInstance().getAddrManagerApi().getEnRgn(allocEngine.getEngine()), "EN_RGN", 1);
        }
        return cfgList;
    }

    public ConfigList getUniqIdCfg() {
        int etdType = getParamData("etdId").getInt();
        //Bits 8-15 of hwId hold the function line ID, bits 0-7 the ETD type
        int hwId = ((getBpFlnId() & 0xFF) << 8) | (etdType & 0xFF);

        return getUniqIdCfg(hwId, "");
    }

    public ConfigList getUniqIdCfg(String info) {
        int etdType = getParamData("etdId").getInt();
        //Bits 8-15 of hwId hold the function line ID, bits 0-7 the ETD type
        int hwId = ((getBpFlnId() & 0xFF) << 8) | (etdType & 0xFF);

        return getUniqIdCfg(hwId, info);
    }

    public void setEtdId(int etdId) {
        setParamData("etdId", Integer.valueOf(etdId));
    }

    /**
     * Returns a CONTROL config list with one BREAKPOINT entry holding hwId, and records hwId with
     * its info in the logger.
     */
    public static ConfigList getUniqIdCfg(Integer hwId, String info) {
        ConfigList cfgList = new ConfigList(EngCapabilities.EngineType.CONTROL);
        cfgList.add(HwDescApi.getInstance().getAddrManagerApi().getBreakPoint(), "BREAKPOINT", hwId);
        Logger logger = Logger.getInstance();
        logger.addHwId(hwId, info);
        return cfgList;
    }

    public Integer getDfmAddr(IEngines engine, EngCapabilities.CopyType cpEngType) {
        return HwDescApi.getInstance().getAddrManagerApi().getDfmAddr(engine, cpEngType);
    }

    public static DfmPipeChannel getPipeDfm(Integer engId) {
        return DfmPipeChannel.values()[(DfmPipeChannel.DFM_PIPE_CHANNEL_0.ordinal() + engId)];
    }

    /**
     * Records the channel as used and returns the channel-0 address plus the channel's offset,
     * e.g. DFM_PIPE_CHANNEL_2 gives base + 2.
     */
    public Integer getDfmPipeChannel(DfmPipeChannel dfmPipeChannel) {
        int channel = dfmPipeChannel.ordinal() - DfmPipeChannel.DFM_PIPE_CHANNEL_0.ordinal();
        etdPipeChannels.add(dfmPipeChannel);

        return AddrSpaceSysApiLynx.getDfmPipeChannel0Address() + channel;
    }

    public Tuple2 getDfmAddrHigLow(Integer dfmAddr) {
        return AddrSpaceSysApiLynx.getDfmAddrTdmaMemView(dfmAddr);
    }

    /**
     * Static, so the list and the debug values below are shared by every EtdBox.
     */
    private static List<TensorDescriptor> optMemOptList = new ArrayList<>();

    private static Integer flnId = null;
    private static Integer nStart = null;
    private static Integer nConst = null;
    private static Integer nEnd = null;

    /**
     * Replaces the shared list's contents rather than the list object.
     */
    public static void buildFlnMemOptInfoList(List<TensorDescriptor> optMemList) {
        optMemOptList.clear();
        optMemOptList.addAll(optMemList);
    }

    public static void buildFlnDebugInfoList(Integer flnId_, Integer nStart_, Integer nConst_, Integer nEnd_) {
        flnId = flnId_;
        nStart = nStart_;
        nConst = nConst_;
        nEnd = nEnd_;
    }

    public static Integer getFlnId() {
        return flnId;
    }

    public static Integer getNStarts() {
        return nStart;
    }

    public static Integer getnConst() {
        return nConst;
    }

    public static Integer getnEnd() {
        return nEnd;
    }

    /**
     * Returns the base of the last listed tensor that covers tensorDesc, or 0 when none does.
     */
    public Integer getFlnMemOptInfoBase(TensorDescriptor tensorDesc) {
        Integer base = 0;
        for (TensorDescriptor tensorDescriptor : optMemOptList) {
            if (isCovering(tensorDescriptor, tensorDesc)) {
                base = tensorDescriptor.getBase();
            }
        }
        return base;
    }

    /**
     * True only when both are in L2 and td1's range holds td2's, e.g. td1 base 100 size 50 covers
     * td2 base 120 size 20, since 140 ≤ 150.
     */
    private Boolean isCovering(TensorDescriptor td1, TensorDescriptor td2){
        Boolean result = false;
        if(td1.getMemBankName().equals(td2.getMemBankName())
                && td1.getMemBankName().equals(MemBankNames.L2) && (td1.getBase().intValue() <= td2.getBase().intValue()) && (td1.getBase().intValue() + td1.getShape().getTotalSize() >= td2.getBase().intValue() + td2.getShape().getTotalSize()))
            result = true;
        return result;
    }

    /**
     * In-ports go in first, so an out-port with the same name replaces the in-port entry.
     */
    public Map<String, EtensorDescriptor> getPortData() {
        Map<String, EtensorDescriptor> ports = new LinkedHashMap<>();
        ports.putAll(getInPortsMap());
        ports.putAll(getOutPortsMap());
        return ports;
    }

    /**
     * Keeps only parameters whose type is "Integer", in the order getParams returns them.
     */
    public Map<String, Integer> getParamData() {
        Map<String, Integer> params = new LinkedHashMap<>();
        Map<String, Param> allParams = getParams();
        for (Map.Entry<String, Param> entry : allParams.entrySet()) {
            if (entry.getValue().type.equals("Integer"))
                params.put(entry.getKey(), entry.getValue().getInt());
        }
        return params;
    }

    public String getEtdInfo() {
        return etdInfo;
    }

    public void setEtdInfo(String etdInfo) {
        this.etdInfo = etdInfo;
    }
}
