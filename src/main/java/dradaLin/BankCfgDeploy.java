/*
 * Collects configuration writes as hex address/value string pairs, either into a once list or into
 * per-network activation lists, and encodes them into a word-based binary format split across two
 * files. Callers reach one shared instance through getInstance, set the network id and the
 * direct/indirect state, add pairs, then call a writer. toBin and toBlobOld first drop from the
 * once list every address that also appears in an activation list. They then group pairs into
 * header-tagged blocks of 32-bit little-endian words, each header holding a code in its low byte
 * and a word count above it. toJson, toText and the debug CSV dumps give readable views.
 */
package dradaLin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dsp.common.BeLogger;
import dsp.common.Message;
import dsp.common.TestOptions;
import dsp.common.Tuple2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BankCfgDeploy {
    /**
     * Taken from the TestOptions singleton once, when this class is first loaded.
     */
    private static final BeLogger logger = TestOptions.getInstance().logger;

    /**
     * Once-section pairs as (address, value) hex strings in insertion order;
     * screenActiveFromCfgList rewrites this list in place before encoding.
     */
    private List<Tuple2<String, String>> configList;
    /**
     * Activation pairs grouped by network id; the LinkedHashMap keeps networks in the order they
     * first received a pair, which is the order their sections are encoded in.
     */
    private Map<Integer, List<Tuple2<String, String>>> activeConfigList;

    // singleton instance
    private static BankCfgDeploy instance = null;

    /**
     * Chooses what the two add methods record: true keeps the caller's address and value, false
     * records currentStateAddr with the bank word instead.
     */
    private boolean currStateIsDirect = false;

    /**
     * Address recorded for every pair added while the state is not direct; like every address it
     * needs two prefix characters before its hex digits, because the encoders drop the first two
     * characters before parsing base 16.
     */
    private String currentStateAddr = "0x0";

    /**
     * Key used by addActiveConfigToList, getActiveConfigList and setActiveConfigList.
     */
    private int networkId;

    /**
     * Counts lines written by toText; it is never reset, so repeated calls add to the earlier
     * total.
     */
    public int numOfConfigs = 0;

    /**
     * A header word holds a code in its low eight bits and, from bit 8 up, the number of words
     * that follow it; for example two address/data pairs give (4 << 8) + 0xAD = 0x4AD. Because
     * words are written as 4 bytes, a count must fit in 24 bits.
     */
    public static final int CFG_HDR_MASK = 0xFF;
    public static final int CFG_COUNT_SHIFT = 8;
    /**
     * File codes that head the A file and the C file written by toBin.
     */
    public static final int CFG_FILE_0 = 0xF0;
    public static final int CFG_FILE_1 = 0xF1;
    /**
     * Activation section codes are this base plus the network id, so ids 0 to 31 keep the code
     * within the low byte; the once section has a single code.
     */
    public static final int CFG_SECTION_ACTIVATION_0 = 0xE0;
    public static final int CFG_SECTION_ONCE_0 = 0xD0;
    /**
     * Block codes: N_ADDR_DATA carries alternating address and data words, ADDR_N_DATA carries one
     * address followed by several data words for it.
     */
    public static final int CFG_CODE_N_ADDR_DATA = 0xAD;
    public static final int CFG_CODE_ADDR_N_DATA = 0xAC;

    protected BankCfgDeploy() {
        configList = new ArrayList<Tuple2<String, String>>();
        activeConfigList = new LinkedHashMap<Integer, List<Tuple2<String, String>>>();
        networkId = 0;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so lists and
     * state persist across callers until init is called with reset.
     */
    public static BankCfgDeploy getInstance() {
        if (instance == null) {
            instance = new BankCfgDeploy();
        }
        return instance;
    }

    /**
     * Without reset, pairs from earlier runs stay and are encoded again; the network id is
     * replaced in both cases.
     */
    public void init(int netId, boolean reset) {
        if (reset) {
            activeConfigList.clear();
            configList.clear();
        }
        networkId = netId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public List<Tuple2<String, String>> getConfigList() {
        return configList;
    }

    public void setConfigList(List<Tuple2<String, String>> configList) {
        this.configList = configList;
    }

    /**
     * In indirect state the address and value arguments are ignored and the pair becomes
     * (currentStateAddr, cfgBankWord).
     */
    public void addConfigToList(String address, String value, String cfgBankWord) {
        if (isCurrStateIsDirect()) {
            configList.add(new Tuple2<>(address, value));
        } else {
            configList.add(new Tuple2<>(currentStateAddr, cfgBankWord));
        }
    }

    /**
     * Adds to the current network's list, creating and registering that list on first use, with
     * the same direct/indirect choice as addConfigToList.
     */
    public void addActiveConfigToList(String address, String value, String cfgBankWord) {
        List<Tuple2<String, String>> netActiveConfigList = activeConfigList.get(networkId);
        if (netActiveConfigList == null) {
            netActiveConfigList = new ArrayList<Tuple2<String, String>>();
            activeConfigList.put(networkId, netActiveConfigList);
        }
        if (isCurrStateIsDirect()) {
            netActiveConfigList.add(new Tuple2<>(address, value));
        } else {
            netActiveConfigList.add(new Tuple2<>(currentStateAddr, cfgBankWord));
        }
    }

    /**
     * Returns null when nothing has been stored for the current network id.
     */
    public List<Tuple2<String, String>> getActiveConfigList() {
        return activeConfigList.get(networkId);
    }

    /**
     * Replaces the whole list kept for the current network id with the given list object itself.
     */
    public void setActiveConfigList(List<Tuple2<String, String>> activeConfigList) {
        this.activeConfigList.put(networkId, activeConfigList);
    }

    public boolean isCurrStateIsDirect() {
        return currStateIsDirect;
    }

    public void setCurrStateIsDirect(boolean currStateIsDirect) {
        this.currStateIsDirect = currStateIsDirect;
    }

    public String getCurrentStateAddr() {
        return currentStateAddr;
    }

    public void setCurrentStateAddr(String currentStateAddr) {
        this.currentStateAddr = currentStateAddr;
    }

    /**
     * Serializes the whole instance with pretty printing; Gson leaves out static fields, so the
     * output holds both lists, the state fields, networkId and numOfConfigs. An IOException is
     * rethrown unchecked.
     */
    public void toJson(String filePath) {
        try {
            createDir(filePath);
            try (FileWriter writer = new FileWriter(filePath)) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setPrettyPrinting();
                Gson gson = gsonBuilder.create();
                gson.toJson(this, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes one "address ,value" line per once pair as currently held, so after an encoder has
     * run the screened-out pairs are absent. Write errors are printed and not rethrown.
     */
    public void toText(String filePath) {
        FileWriter writer = null;
        try {
            createDir(filePath);
            writer = new FileWriter(filePath);

            for (Tuple2<String, String> pair : configList) {
                writer.write(pair.first + " ," + pair.second + "\n");
                numOfConfigs++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (IOException e) {
                TestOptions.getInstance().logger.error(e);
            }
        }
    }

    /**
     * Creates only the immediate parent directory of the file path; mkdir does not create missing
     * ancestors above it, so those must already exist for the later FileWriter to open.
     */
    private void createDir(String filepath) throws IOException {
        Path path = Paths.get(filepath);
        Path parent = path.getParent();
        // A bare file name has no parent directory to create
        if (parent == null)
            return;
        String dirPath = parent.toString();
        File directory = new File(dirPath);
        if (!directory.exists())
            directory.mkdir();
    }

    /**
     * Removes from configList every pair whose address occurs in any network's activation list,
     * keeping the order of the rest. For example, with activation address 0x10 and once pairs
     * (0x10,a),(0x20,b), only (0x20,b) remains. Addresses are compared as exact strings. Running
     * it again changes nothing, since the activation lists are left as they are.
     */
    private void screenActiveFromCfgList() {
        Map<String, Integer> uniqueQueueList = new LinkedHashMap<String, Integer>();
        int tot = 0;
        List<Tuple2<String, String>> screenedConfigList = new ArrayList<Tuple2<String, String>>();

        for (Map.Entry<Integer, List<Tuple2<String, String>>> entry : activeConfigList.entrySet()) {
            List<Tuple2<String, String>> netActiveConfigList = entry.getValue();
            for (Tuple2<String, String> netActiveConfig : netActiveConfigList) {
                // The map removes duplicate addresses while keeping first-seen order; the keys are
                // what the screening below compares against.
                uniqueQueueList.put(netActiveConfig.first, tot++);
            }
        }
        List<String> uniqueList = new ArrayList<String>();
        uniqueList.addAll(uniqueQueueList.keySet());
        Boolean activeFlag = false;

        for (Tuple2<String, String> pair : configList) {
            activeFlag = false;
            for (String queueAddr : uniqueList) {
                if (queueAddr.equals(pair.first)) {
                    activeFlag = true;
                }
            }
            if (!activeFlag) {
                screenedConfigList.add(pair);
            }
        }
        // Rewritten in place so that later calls see the screened once list.
        configList.clear();
        configList.addAll(screenedConfigList);
    }

    /**
     * Encodes both lists into one blob of 32-bit little-endian words. Adjacent pairs with the same
     * address are grouped, first across all activation lists and then over the once list; the last
     * address is carried over, so a once run that repeats the final activation address joins that
     * group. One-value groups are gathered into a single leading block, each multi-value group
     * follows as its own block, and a block count goes in front of everything.
     */
    public void toBlobOld(String path) {
        screenActiveFromCfgList();
        Long blobAddress = Long.valueOf(-1);
        List<Tuple2<Long, List<Long>>> blobListPair = new ArrayList<Tuple2<Long, List<Long>>>();
        List<Long> blobData = new ArrayList<>();
        Long address;
        Long data;

        for (Map.Entry<Integer, List<Tuple2<String, String>>> entry : activeConfigList.entrySet()) {
            List<Tuple2<String, String>> netActiveConfigList = entry.getValue();

            for (int index = 0; index < netActiveConfigList.size(); index++) {
                Tuple2<String, String> pair = netActiveConfigList.get(index);
                address = Long.parseLong(pair.first.substring(2), 16);
                data = Long.parseLong(pair.second.substring(2), 16);
                if (!address.equals(blobAddress)) {
                    blobAddress = address;
                    blobData = new ArrayList<>();
                    blobListPair.add(new Tuple2<>(address, blobData));
                }
                blobData.add(data);
            }
        }

        for (int index = 0; index < configList.size(); index++) {
            Tuple2<String, String> pair = configList.get(index);
            address = Long.parseLong(pair.first.substring(2), 16);
            data = Long.parseLong(pair.second.substring(2), 16);
            if (!address.equals(blobAddress)) {
                blobAddress = address;
                blobData = new ArrayList<>();
                blobListPair.add(new Tuple2<>(address, blobData));
            }
            blobData.add(data);
        }

        Long blobCodeCount = 0l;
        List<Long> blobList = new ArrayList<Long>();

        // One-value groups become address/data word pairs in one list, regardless of where they
        // occurred in the input.
        for (int index = 0; index < blobListPair.size(); index++) {
            Tuple2<Long, List<Long>> blob = blobListPair.get(index);
            if (blob.second.size() == 1) {
                blobList.add(blob.first);
                blobList.add(blob.second.get(0));
            }
        }

        // Prepends the pair count and then the marker word, giving marker, count, pairs; with no
        // one-value groups no block is added.
        if (blobList.size() > 0) {
            blobCodeCount++;
            blobList.add(0, Long.valueOf(blobList.size() / 2));
            blobList.add(0, Long.valueOf(-3923));
        }

        // Each multi-value group is written as marker, value count, address, then its values.
        for (int index = 0; index < blobListPair.size(); index++) {
            Tuple2<Long, List<Long>> blob = blobListPair.get(index);
            if (blob.second.size() > 1) {
                blobCodeCount++;
                blobList.add(Long.valueOf(-62291));
                blobList.add(Long.valueOf(blob.second.size()));
                blobList.add(blob.first);
                blobList.addAll(blob.second);
            }
        }

        // The block count is the number of multi-value groups, plus one when there are one-value
        // groups.
        blobList.add(0, Long.valueOf(blobCodeCount));

        byte[] bytes = new byte[blobList.size() * 4];

        // Each word is cut to its low 32 bits and stored least significant byte first.
        for (int index = 0; index < blobList.size(); index++) {
            for (int offset = 0; offset < 4; offset++) {
                bytes[(index * 4) + offset] = (byte) ((blobList.get(index).longValue() >> (offset * 8))
                        & 0xFF);
            }
        }
        Message.toFile(path, bytes);
    }

    /**
     * Turns ordered (address, value) pairs into blocks appended to dataList. Pairs are grouped
     * only while the address repeats in adjacent entries. Runs of one-value groups become one
     * N_ADDR_DATA block, and a multi-value group becomes one ADDR_N_DATA block whose count
     * includes the address. For example (0x10,1),(0x14,2),(0x20,3),(0x20,4) yields
     * 0x4AD,0x10,1,0x14,2,0x3AC,0x20,3,4. An empty list appends nothing.
     */
    private void getDataList(List<Tuple2<String, String>> cfgList, List<Long> dataList) {
        Long address;
        Long data;
        Long addressPrev = Long.valueOf(-1);
        List<Tuple2<Long, List<Long>>> address2DataList = new ArrayList<Tuple2<Long, List<Long>>>();
        List<Long> addressDataList = new ArrayList<>();

        for (int index = 0; index < cfgList.size(); index++) {
            Tuple2<String, String> pair = cfgList.get(index);
            // Each string must be two prefix characters followed by hex digits; anything else
            // throws NumberFormatException.
            address = Long.parseLong(pair.first.substring(2), 16);
            data = Long.parseLong(pair.second.substring(2), 16);
            if (!address.equals(addressPrev)) {
                addressPrev = address;
                addressDataList = new ArrayList<>();
                address2DataList.add(new Tuple2<>(address, addressDataList));
            }
            addressDataList.add(data);
        }

        List<Long> dataTmpList = new ArrayList<>();

        for (int index = 0; index < address2DataList.size(); index++) {
            Tuple2<Long, List<Long>> pair = address2DataList.get(index);
            address = pair.first;
            addressDataList = pair.second;
            if (addressDataList.size() == 1) {
                dataTmpList.add(address);
                dataTmpList.addAll(addressDataList);
            } else {
                // A pending run of single pairs is flushed first so that block order follows the
                // original pair order.
                if (dataTmpList.size() > 0) {
                    dataList.add(Long.valueOf(((long) dataTmpList.size() << CFG_COUNT_SHIFT)
                            + CFG_CODE_N_ADDR_DATA));
                    dataList.addAll(dataTmpList);
                    dataTmpList = new ArrayList<>();
                }
                // The address is placed in front of its values so the block count covers it.
                addressDataList.add(0, address);
                dataList.add(Long.valueOf(((long) addressDataList.size() << CFG_COUNT_SHIFT)
                        + CFG_CODE_ADDR_N_DATA));
                dataList.addAll(addressDataList);
            }
        }
        // Flushes the single pairs left after the last multi-value group.
        if (dataTmpList.size() > 0) {
            dataList.add(Long.valueOf(((long) dataTmpList.size() << CFG_COUNT_SHIFT) + CFG_CODE_N_ADDR_DATA));
            dataList.addAll(dataTmpList);
        }
    }

    /**
     * Writes each word as 4 bytes, least significant first, keeping only the low 32 bits; for
     * example 0x4AD becomes AD 04 00 00.
     */
    private void toBin(String path, List<Long> dataList) {
        logger.info("save: " + path);
        byte[] bytes = new byte[dataList.size() * 4];

        for (int index = 0; index < dataList.size(); index++) {
            for (int offset = 0; offset < 4; offset++) {
                bytes[(index * 4) + offset] = (byte) ((dataList.get(index).longValue() >> (offset * 8))
                        & 0xFF);
            }
        }
        Message.toFile(path, bytes);
    }

    /**
     * Builds one stream of activation sections, one per network in map order, followed by a single
     * once section, then splits it between file A and file C, each 256 KiB. A takes words up to
     * its limit; the block that crosses the limit goes to C whole or is split between the two.
     * Each file then gets its FILE header, the once headers are corrected when the once section is
     * split, and both files are written, with CSV dumps in debug mode.
     */
    public void toBin(String pathA, String pathC) {
        List<Long> dataListAll = new ArrayList<Long>();
        List<Long> dataListAllA;
        List<Long> dataListAllC = new ArrayList<Long>();
        List<Long> dataListTmp;
        int sizeA = 256 * 1024;
        int sizeC = 256 * 1024;
        int offset;
        int code;
        int count;
        Long header;

        screenActiveFromCfgList();
        logger.debug("pathA\t," + pathA + "\t,sizeA\t," + sizeA + "\t,pathC\t," + pathC + "\t,sizeC\t," + sizeC);

        for (Map.Entry<Integer, List<Tuple2<String, String>>> entry : activeConfigList.entrySet()) {
            Integer networkId = entry.getKey();
            List<Tuple2<String, String>> netActiveConfigList = entry.getValue();
            dataListTmp = new ArrayList<Long>();
            getDataList(netActiveConfigList, dataListTmp);
            // Activation header: the count is every block word of this network and the code is
            // 0xE0 plus the network id; for network 2 with 9 words it is (9 << 8) + 0xE2 = 0x9E2.
            dataListAll.add(Long.valueOf(((long) dataListTmp.size() << CFG_COUNT_SHIFT)
                    + CFG_SECTION_ACTIVATION_0 + networkId.intValue()));
            dataListAll.addAll(dataListTmp);
        }
        dataListTmp = new ArrayList<Long>();
        // The once list is encoded after the screening above has removed activation addresses from
        // it.
        getDataList(configList, dataListTmp);
        dataListAll.add(Long.valueOf(((long) dataListTmp.size() << CFG_COUNT_SHIFT) + CFG_SECTION_ONCE_0));
        dataListAll.addAll(dataListTmp);

        dataListAllA = dataListAll;
        // A holds sizeA / 4 = 65536 words; one is kept for the FILE_0 header added later, leaving
        // 65535 for data.
        int offsetC = (sizeA / 4) - 1;
        int onceOffset = -1;
        // Activation headers are skipped together with their whole section, while the once header
        // is stepped over alone, so a block can be split only inside the once section.
        for (offset = 0; offset < dataListAll.size();) {
            header = dataListAll.get(offset);
            code = (int) (header & CFG_HDR_MASK);
            count = (int) (header >> CFG_COUNT_SHIFT);
            if (code != CFG_SECTION_ONCE_0) {
                // The block or section fits when its last word lies before offsetC; for example at
                // offset 65500 a block with count 30 ends at 65530 and fits.
                if (offset + count + 1 < offsetC) {
                    offset += count + 1;
                    continue;
                } else {
                    // Words left in A from this header up to the limit, the header included.
                    int offsetDelta = offsetC - offset;
                    // An activation section, a block under 4 words, or fewer than 4 free words,
                    // moves whole to C.
                    if (count < 4 || offsetDelta < 4 || onceOffset < 0) {
                        dataListAllA = new ArrayList<Long>(dataListAll.subList(0, offset));
                        dataListAllC = new ArrayList<Long>(dataListAll.subList(offset, dataListAll.size()));
                        break;
                    } else {
                        switch (code) {
                        case CFG_CODE_N_ADDR_DATA:
                            // A's part must hold whole address/data pairs, so its payload
                            // offsetDelta - 1 is made even. For example offsetDelta 35 leaves 34
                            // words (17 pairs) in A, and a block with count 100 gets count 66 in
                            // C.
                            if ((offsetDelta % 2) == 0) {
                                offsetDelta -= 1;
                            }
                            dataListAllA = new ArrayList<Long>(dataListAll.subList(0, offset + offsetDelta));
                            dataListAllA.set(offset, Long.valueOf((long) (offsetDelta - 1) << CFG_COUNT_SHIFT)
                                    + CFG_CODE_N_ADDR_DATA);
                            dataListAllC = new ArrayList<Long>(
                                    dataListAll.subList(offset + offsetDelta, dataListAll.size()));
                            // C receives a fresh header counting the remaining pair words.
                            dataListAllC.add(0,
                                    Long.valueOf(((long) (count - (offsetDelta - 1)) << CFG_COUNT_SHIFT)
                                            + CFG_CODE_N_ADDR_DATA));
                            break;
                        case CFG_CODE_ADDR_N_DATA:
                            // A keeps the header, the address and offsetDelta - 2 values; its
                            // header count of offsetDelta - 1 includes the address.
                            dataListAllA = new ArrayList<Long>(dataListAll.subList(0, offset + offsetDelta));
                            dataListAllA.set(offset, Long.valueOf((long) (offsetDelta - 1) << CFG_COUNT_SHIFT)
                                    + CFG_CODE_ADDR_N_DATA);
                            dataListAllC = new ArrayList<Long>(
                                    dataListAll.subList(offset + offsetDelta, dataListAll.size()));
                            // C repeats the address so that its part is a complete block; for
                            // example count 50 with offsetDelta 10 leaves count 9 in A and gives C
                            // count 42, the address plus 41 values.
                            Long address = dataListAllA.get(offset + 1);
                            dataListAllC.add(0, address);
                            dataListAllC.add(0,
                                    Long.valueOf(((long) (count - (offsetDelta - 1) + 1) << CFG_COUNT_SHIFT)
                                            + CFG_CODE_ADDR_N_DATA));
                            break;
                        }
                        // Ends the walk after a split; when no block crosses the limit, A keeps
                        // the whole stream and C stays empty.
                        break;
                    }
                }
            } else {
                // Records where the once header sits so that its count can be rewritten if the
                // once section is split.
                onceOffset = offset;
                offset += 1;
            }
        }

        // Reported only in debug mode; the files are written whatever their size.
        if (dataListAllC.size() > ((sizeC / 4) - 1) && TestOptions.getInstance().isDebugMode()) {
            logger.error("cfg size " + (dataListAllA.size() + dataListAllC.size() + 2) * 4 +
                    " cannot fit in " + (sizeA + sizeC) + " !!!");
        }

        // FILE_0's count is the number of A's words after this header.
        dataListAllA.add(0, Long.valueOf(((long) dataListAllA.size() << CFG_COUNT_SHIFT) + CFG_FILE_0));

        // When the once section was split, A's ONCE header counts only A's part and C's words get
        // a fresh ONCE header counting them. It must be added before FILE_1 so the file count
        // includes it.
        if (dataListAllC.size() != 0 && onceOffset >= 0) {
            dataListAllA.set(onceOffset + 1, Long.valueOf(
                    ((long) (dataListAllA.size() - onceOffset - 2) << CFG_COUNT_SHIFT) + CFG_SECTION_ONCE_0));
            dataListAllC.add(0, Long.valueOf(((long) dataListAllC.size() << CFG_COUNT_SHIFT) + CFG_SECTION_ONCE_0));
        }

        // FILE_1 is added last so that its count covers C's once header when one was inserted;
        // with an empty C the file holds only this header, with count 0.
        dataListAllC.add(0, Long.valueOf(((long) dataListAllC.size() << CFG_COUNT_SHIFT) + CFG_FILE_1));

        toBin(pathA, dataListAllA);
        toBin(pathC, dataListAllC);

        if (TestOptions.getInstance().isDebugMode()) {
            toCsv(pathA + ".csv", dataListAllA);
            toCsv(pathC + ".csv", dataListAllC);
        }

    }

    /**
     * Writes a readable CSV-style dump of an encoded file by walking its headers: activation and
     * once headers become one line each, and each block prints one address/value line per data
     * word. An empty list writes nothing and creates no file.
     */
    private void toCsv(String path, List<Long> dataList) {
        logger.info("save: " + path);
        if (dataList.size() != 0) {
            try {
                FileOutputStream fOS = new FileOutputStream(path);
                PrintStream printStream = new PrintStream(fOS);
                Long header;
                int code;
                int subcount;
                int offset = 0;

                // The first word is expected to be a FILE header; any other code is only logged
                // and parsing continues.
                header = dataList.get(offset++);
                code = (int) (header & CFG_HDR_MASK);
                if (code != CFG_FILE_0 && code != CFG_FILE_1) {
                    logger.error("header\t," + header);
                }
                Long address;
                int index;
                while (offset < dataList.size()) {
                    header = dataList.get(offset++);
                    code = (int) (header & CFG_HDR_MASK);
                    subcount = (int) (header >> CFG_COUNT_SHIFT);
                    // Matches codes 0xE0 to 0xFF; the section's blocks follow and are printed by
                    // later passes of the loop, so only the header line is written here.
                    if ((code & 0xE0) == CFG_SECTION_ACTIVATION_0) {
                        printStream
                                .println("Activation," + String.format("0X%08X", code)
                                        + "\t,subcount\t,"
                                        + String.format("0X%08X", subcount));
                        continue;
                    }
                    switch (code) {
                    case CFG_CODE_N_ADDR_DATA:
                        // The count is in words, so each pass consumes one address word and one
                        // data word.
                        for (index = 0; index < subcount; index += 2) {
                            printStream.println(String.format("0X%08X", dataList.get(offset++)) + " ,"
                                    + String.format("0X%08X", dataList.get(offset++)));
                        }
                        break;
                    case CFG_CODE_ADDR_N_DATA:
                        address = dataList.get(offset++);
                        // Starts at 1 because the count includes the address word already read.
                        for (index = 1; index < subcount; index++) {
                            printStream.println(String.format("0x%08X", address) + " ,"
                                    + String.format("0X%08X", dataList.get(offset++)));
                        }
                        break;
                    case CFG_SECTION_ONCE_0:
                        printStream.println("ONCE," + String.format("0X%08X", code) + "\t,subcount\t,"
                                + String.format("0X%08X", subcount));
                        continue;
                    default:
                        TestOptions.getInstance().assertion(false, "Wrong format file");
                        continue;
                    }
                }
                printStream.close();
                fOS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
