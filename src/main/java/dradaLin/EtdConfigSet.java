/*
 * Holds the list of commands and the name of one ETD, along with the tileType segments taken from
 * its hierarchy tag. Gson serializes the fields under the short keys a, b and c. Reading the
 * command list stamps the hierarchy info onto every command.
 */
package dradaLin;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EtdConfigSet {

    @SerializedName("a")
    public List<Command> commandList;
    @SerializedName("b")
    public String etdName;
    @SerializedName("c")
    private List<String> hierarchyModelInfo = new ArrayList<>();

    public List<String> getHierarchyModelInfo() {
        return hierarchyModelInfo;
    }

    /**
     * Splits the tag on dots and appends each segment that contains "tileType", e.g.
     * "x.tileType0.y" adds "tileType0"; earlier entries are kept.
     */
    public void setHierarchyModelInfo(String tag) {
        String[] list = tag.split("\\.");
        for (String single : list) {
            if (single.contains("tileType")) {
                this.hierarchyModelInfo.add(single);
            }
        }
    }

    private void setHierarchyModelInfoOnCmnd() {
        for (Command command : commandList) {
            command.setHierarchyModelInfo(hierarchyModelInfo);
        }
    }

    /**
     * Every call stamps the current hierarchy info onto every command before returning the live
     * list.
     */
    public List<Command> getCommandList() {
        setHierarchyModelInfoOnCmnd();
        return commandList;
    }

    public void setCommandList(List<Command> commandList) {
        this.commandList = commandList;
    }

    public EtdConfigSet() {
        commandList = new ArrayList<>();
        etdName = "UNDEFINED";
        hierarchyModelInfo = new ArrayList<>();
    }

    public String getEtdName() {
        return etdName;
    }

    public void setEtdName(String etdName) {
        this.etdName = etdName;
    }

    public EtdConfigSet(String etdName) {
        this.etdName = etdName;
    }

    public void add(Command cmd) {
        commandList.add(cmd);
    }

    public void addAll(List<Command> commandList2){
        commandList.addAll(commandList2);
    }

    /**
     * No separator follows the name, and each command is followed by a line separator.
     */
    @Override
    public String toString() {
        String ls = System.lineSeparator();
        String outStr = "etdName:" + etdName;

        for (Command command : commandList) {
            outStr += command.toString() + ls;
        }

        return outStr;
    }
}
