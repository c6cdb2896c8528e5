/*
 * Holds a hardware-description system tag and a list of NwBankCfg entries, and saves or loads that
 * model as gzip-compressed UTF-8 JSON in a file named <filename>.json.gz under a given directory.
 * toJson writes with a plain Gson instance and only logs failures. fromJson reads the same path
 * with a Gson that has adapters registered for BankCfg and five other model types, and turns any
 * failure into a RuntimeException. The list given to the two-argument constructor is kept as given
 * and grown by add.
 */
package dradaLin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dsp.common.Calc;
import dsp.common.TestOptions;

import hwDescManager.common.HwDescSystems;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class BankCfg {
    /**
     * Both constructors overwrite this initial value with their argument.
     */
    private HwDescSystems hwDescSystem = HwDescSystems.UNDEFINED;
    /**
     * Gson writes this list as a JSON array; with the two-argument constructor it is the caller's
     * own list, so later add calls change that list too.
     */
    public List<NwBankCfg> nwBankCfgList;

    /**
     * Keeps the given list itself rather than a copy; passing null makes a later add throw
     * NullPointerException.
     */
    public BankCfg(HwDescSystems hwDescSystem, List<NwBankCfg> nwBankCfgList) {
        this.hwDescSystem = hwDescSystem;
        this.nwBankCfgList = nwBankCfgList;
    }

    public BankCfg(HwDescSystems hwDescSystem) {
        this.hwDescSystem = hwDescSystem;
        nwBankCfgList = new ArrayList<>();
    }

    public void add(NwBankCfg obj) {
        nwBankCfgList.add(obj);
    }

    public List<NwBankCfg> getNwBankCfgList() {
        return nwBankCfgList;
    }

    public HwDescSystems getHwDescSystem() {
        return hwDescSystem;
    }

    public void setHwDescSystem(HwDescSystems hwDescSystem) {
        this.hwDescSystem = hwDescSystem;
    }

    /**
     * Writes bankCfg as compact UTF-8 JSON compressed with gzip to <filename>.json.gz under
     * filePath, with the two joined by Calc.fullfile. An IOException is logged and not rethrown,
     * so the caller gets no sign that the write failed.
     */
    public static void toJson(String filePath, String filename, BankCfg bankCfg) {
        FileOutputStream fos = null;
        GZIPOutputStream gzipOut = null;

        TestOptions.getInstance().logger.info("Start to write configuration model to filesystem in streaming mode.");
        try {
            String fullGzipPath = Calc.fullfile(filePath, filename + ".json.gz");
            fos = new FileOutputStream(fullGzipPath);
            gzipOut = new GZIPOutputStream(fos);

            // Closing the writer flushes it and closes gzipOut, which writes the gzip trailer and
            // then closes fos beneath it.
            try (Writer writer = new OutputStreamWriter(gzipOut, StandardCharsets.UTF_8)) {
                Gson gson = new GsonBuilder().create();
                gson.toJson(bankCfg, writer);
                writer.flush();
            }
            TestOptions.getInstance().logger.info("Finish to write configuration model to filesystem.");
        } catch (IOException e) {
            TestOptions.getInstance().logger.error("Fail on writing configuration model to filesystem!!!");
            TestOptions.getInstance().logger.error(e.getMessage());
        } finally {
            // Ensure resources are closed
            if (gzipOut != null) {
                // These closes cover a failure before the writer exists, such as the
                // GZIPOutputStream constructor failing after fos was opened; after a normal run
                // both streams are already closed and closing them again does nothing.
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    TestOptions.getInstance().logger.error("Fail on closing GZIPOutputStream!!!");
                    TestOptions.getInstance().logger.error(e.getMessage());
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    TestOptions.getInstance().logger.error("Fail on closing FileOutputStream!!!");
                    TestOptions.getInstance().logger.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the file that toJson writes, from the same <filename>.json.gz path. Any failure,
     * including a missing file or malformed JSON, is logged and then rethrown wrapped in a
     * RuntimeException.
     */
    public static BankCfg fromJson(String path, String filename) throws RuntimeException {
        TestOptions.getInstance().logger.info("Start to read configuration model from filesystem.");
        BankCfg bankCfg = null;

        try {
            String gzipPath = Calc.fullfile(path, filename + ".json.gz");
            TestOptions.getInstance().logger.info("Reading from: " + gzipPath);

            // The resources close in reverse order of opening, reader first, whether parsing
            // succeeds or throws.
            try (FileInputStream fileInputStream = new FileInputStream(gzipPath);
                    GZIPInputStream gzipInputStream = new GZIPInputStream(fileInputStream);
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(gzipInputStream, StandardCharsets.UTF_8))) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Registers an adapter for BankCfg and for each of the five model types below;
                // Gson applies them whenever it has to produce an object of one of these types
                // while reading.
                gsonBuilder.registerTypeAdapter(BankCfg.class, new BankCfgInstanceCreator(null, null));
                gsonBuilder.registerTypeAdapter(NwBankCfg.class, new NwBankCfgInstanceCreator(null, null, null));
                gsonBuilder.registerTypeAdapter(ConfigList.class, new ConfigListInstanceCreator(null, null, null, null));
                gsonBuilder.registerTypeAdapter(Config.class,
                        new ConfigInstanceCreator(null, null, null, false, null, null, null, false, false, null));
                gsonBuilder.registerTypeAdapter(ResourceAllocEngine.class, new ResourceAllocEngineInstanceCreator());
                gsonBuilder.registerTypeAdapter(TripletInteger.class, new TripletIntegerInstanceCreator(0, 0, 0));
                Gson gson = gsonBuilder.create();
                bankCfg = gson.fromJson(reader, BankCfg.class);
            }

            TestOptions.getInstance().logger.info("Finish reading configuration model from filesystem.");
            return bankCfg;
        } catch (IOException e) {
            TestOptions.getInstance().logger.error("Fails to read json file from GZIP!!!", e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            TestOptions.getInstance().logger.error("Fails on Opt fromJson", e);
            throw new RuntimeException(e);
        }
    }

}
