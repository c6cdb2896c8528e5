package dradaLin;

import dsp.common.Message;
import dsp.common.Quadruple;
import dsp.common.SystemSettings;
import dsp.common.TestOptions;

import java.util.List;

public class SemaphoreCsv {
  // ----------------------- //
  // Data members
  // ----------------------- //
	private String filePath;
	Message message;

  private static final String fiedSeparator = ",";    
  // ----------------------- //
  public SemaphoreCsv(String dstDir) {
  	// The header row is written here, so each instance yields exactly one header line.
  	this.filePath = dstDir + SystemSettings.FILE_SEP + "semaphores.csv";
    TestOptions.getInstance().logger.info("save: " + this.filePath);
    this.message = new Message();
    //set headers
    this.message.concatLine("RMA ID Give" + fiedSeparator + "Activation Number Give" + fiedSeparator + "RMA ID Wait" + fiedSeparator + "Activation Number Wait");
  }
  
  public void generateCsvFile(List<Quadruple> semaphores) {
    // generate CSV file
    for (Quadruple semaphore : semaphores) {
      // A null field is written as "null". Columns follow the header: the first two are the give
      // side and the last two the wait side.
      this.message.concat(String.valueOf(semaphore.getFirst()) + fiedSeparator + String.valueOf(semaphore.getSecond()) + fiedSeparator + String.valueOf(semaphore.getThird()) + fiedSeparator + String.valueOf(semaphore.getForth()));
      //Set new line
      this.message.lineSep();
    }

    //save Csv to file
    this.message.toFile(filePath);
	  
  }
}
