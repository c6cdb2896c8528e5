/*
 * Static helpers that filter graph nodes by the `procType` parameter, optionally combined with the
 * node type or the class name. One helper finds the node for a given semaphore activation, and
 * others list which processor types occur among the nodes. Each parameter value goes through
 * `ProcTypes.valueOf`, so a value that is not a constant name throws `IllegalArgumentException`.
 */
package dradaLin;

import dsp.common.enums.ProcTypes;

import java.util.ArrayList;
import java.util.List;

import services.graph.basic.Node;

public class findByProperty {
  public static List<Node> getNodesListWithoutSmph(List<Node> nodes, ProcTypes procType) {
    List<Node> res = new ArrayList<Node>();
    // get all nodes with specific property
    for (Node node : nodes) { 
      // Keeps nodes of the requested type but skips the WaitEtd, GiveEtd and InitEtd node types.
      if (ProcTypes.valueOf(node.getParamData("procType").val) == procType && !node.getNodeType().equals("WaitEtd")  && !node.getNodeType().equals("GiveEtd") && !node.getNodeType().equals("InitEtd"))
        res.add(node);
    }
    return res;
  }
  public static List<Node> getNodesList(List<Node> nodeSrc, ProcTypes procType) {
    List<Node> res = new ArrayList<Node>();
    // get all nodes with specific property
    for (int index = 0; index < nodeSrc.size(); index++) { 
      if (ProcTypes.valueOf(nodeSrc.get(index).getParamData("procType").val) == procType)
        res.add(nodeSrc.get(index));
    }
    return res;
  }
  
  public static List<Node> getNodesList(List<Node> nodeSrc, ProcTypes procType, String nodeClass) {
    List<Node> res = new ArrayList<Node>();
    // get all nodes with specific property
    for (int index = 0; index < nodeSrc.size(); index++) { 
      // `getName()` gives the fully qualified class name, so `nodeClass` must include the package.
      if (ProcTypes.valueOf(nodeSrc.get(index).getParamData("procType").val) == procType && nodeSrc.get(index).getClass().getName().equals(nodeClass))
        res.add(nodeSrc.get(index));
    }
    return res;
  }

  /**
   * Matches on `procTypeCfg` and `SmphrIndex`, counting matches in list order from 0. For example,
   * if matches sit at positions 2, 5 and 9, smphActiv=1 returns the node at 5. It returns null if
   * there are fewer matches.
   */
  public static Node getNodesList(List<Node> nodeList, ProcTypes procTypeSrc, Integer smphIndex, Integer smphActiv) {
  	Integer smphrActiveDst = 0;
    // find the node of the given semaphore index at the given activation
    for (int index = 0; index < nodeList.size(); index++) { 
      if (ProcTypes.valueOf(nodeList.get(index).getParamData("procTypeCfg").val).equals(procTypeSrc) && Integer.valueOf(nodeList.get(index).getParamData("SmphrIndex").val).equals(smphIndex)) {
      	if (smphrActiveDst.equals(smphActiv))
      		return nodeList.get(index);  
      	smphrActiveDst++;
      } 
    }
    return null;
  }
  
  public static List<ProcTypes> getActiveProcTypeList(List<Node> nodes) {
  	List<ProcTypes> res = new ArrayList<ProcTypes>();
  	// Keeps enum declaration order and skips UNDEFINED and VIRTUAL.
  	for (int index = 0; index < ProcTypes.values().length; index++) {
  		if (ProcTypes.values()[index] != ProcTypes.UNDEFINED && ProcTypes.values()[index] != ProcTypes.VIRTUAL && isProcTypeExist(ProcTypes.values()[index],nodes))
  			res.add(ProcTypes.values()[index]);
  	}
  	return res;
  }
  
  public static List<ProcTypes> getProcTypeList(List<Node> nodes) {
  	List<ProcTypes> res = new ArrayList<ProcTypes>();
  	for (int index = 0; index < ProcTypes.values().length; index++) {
  		if (isProcTypeExist(ProcTypes.values()[index], nodes))
  			res.add(ProcTypes.values()[index]);
  	}
  	return res;
  }
  
	public static boolean isProcTypeExist(ProcTypes procType, List<Node> nodes) {
  	boolean res = false;
  	for (int index =0; index < nodes.size(); index++) {
  	  // Scans every node without stopping early, so any malformed `procType` throws even after a
  	  // match.
  	  res |= isProcType(procType, nodes.get(index));
  	}
  	return res;
	}

  public static boolean isProcType(ProcTypes procType, Node node) {  	
  	if (ProcTypes.valueOf(node.getParamData("procType").val) == procType)
  	  return true;
  	else 
  		return false;
	}

}
