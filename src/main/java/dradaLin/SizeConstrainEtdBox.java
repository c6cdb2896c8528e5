/*
 * An `EtdBox` with generated port names, `input0`..`inputN-1` plus a single `output0`, built from
 * a tag or from a `SizeConstrainsTdb`. It reads its DFM address from the hardware description
 * singleton.
 */
package dradaLin;

import controlResources.common.EngCapabilities;
import controlResources.common.IEngines;

import dsp.etdmodel.boxes.SizeConstrainsTdb;
import dsp.etdmodel.general.TdBox;

import hwDescManager.common.HwDescApi;

import java.util.ArrayList;
import java.util.List;

public class SizeConstrainEtdBox extends EtdBox {
    //----------------------
    // Data members
    //----------------------
  protected List<String> inPortNames;
  protected List<String> outPortNames;

  //-------------------
  // Ctors
  //-------------------
  public SizeConstrainEtdBox (String tag, int nofInputs) {
    super(tag);
    setInputsAndOutpusNames(nofInputs);
  }
  
  /**
   * This constructor leaves both port name lists unset, so the port getters need
   * `setInputsAndOutpusNames` to run first.
   */
  public SizeConstrainEtdBox (TdBox tdBox) {
    super(tdBox);
  }
  
  public SizeConstrainEtdBox (SizeConstrainsTdb sizeConstrainsTdb) {
    super(sizeConstrainsTdb);
    // The input count comes from the number of in-port names the source box already has.
    setInputsAndOutpusNames(sizeConstrainsTdb.getInPortNames().size());
  }

  public SizeConstrainEtdBox (SizeConstrainsTdb sizeConstrainsTdb, int nofInputs) {
    super(sizeConstrainsTdb);
    setInputsAndOutpusNames(nofInputs);
  }
  
  protected void setInputsAndOutpusNames(int nofInputs) {
	// set names
    inPortNames = new ArrayList<String>();
    for (int idx = 0; idx < nofInputs; ++idx) {
      // For example, nofInputs=3 yields input0, input1 and input2; zero yields an empty list.
      String portName = "input" + idx;
      inPortNames.add(portName);
    }
    
    outPortNames = new ArrayList<String>();
    // The loop runs exactly once, so there is always a single output named output0.
    for (int idx = 0; idx < 1; ++idx) {
      String portName = "output" + idx;
      outPortNames.add(portName);
    }	  
  }
  
  @Override
  public Integer getDfmAddr(IEngines engine, EngCapabilities.CopyType cpEngType) {
    return HwDescApi.getInstance().getAddrManagerApi().getDfmAddr(engine, cpEngType);
  }
  
  // in ports
  protected List<String> getInPortNames() {return inPortNames;}
  protected String getInPortName(int index) {return getInPortNames().get(index);}
  // out ports
  protected List<String> getOutPortNames() {return outPortNames;}
  /**
   * The first and only output name.
   */
  protected String getOutPortName() {return getOutPortNames().get(0);}
}
