/*
 * Records heat events to a file and reads them back. During a heat, event callbacks go to an
 * in-memory recorder. heatEnded writes all collected events as serialized objects to the current
 * record stream, then empties the memory. clear must run before a heat is recorded, since it
 * closes the previous file and opens a new one named by the current time; for replay,
 * setReplayFile is called and then iterator reads every object in that file.
 */
package se.zenmedex.crazysnake;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GameRecorder implements EventRecorder {

    private static final Log log = LogFactory.getLog(GameRecorder.class);
    
    /**
     * Buffers the events of the current heat until heatEnded writes them out.
     */
    private InMemoryGameStateRecorder delegate = new InMemoryGameStateRecorder();
    
    private File directory;
    private File replayFile;
    private String fileName;
    private FileOutputStream recordFileStream;
    private FileInputStream replayFileStream;
    private ObjectOutputStream recordStream;
    private ObjectInputStream replayInput;

    /**
     * File names go down to the second, so two calls to clear within the same second open the same
     * file name again and truncate it.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");

    public GameRecorder(String location) {
    	directory = new File(location);
    }

    public final String getPath() {
    	return directory.toString();
    }
    
	public void endOfTurn(HeatState heatState) {
		delegate.endOfTurn(heatState);
	}

	public void snakeDied(Snake snake) {
		delegate.snakeDied(snake);
	}

	public void snakeScored(Snake snake) {
		delegate.snakeScored(snake);
	}

	public void snakeJoinedGame(Snake snake) {
		delegate.snakeJoinedGame(snake);
	}

	public void heatStarted() {
	}

	public void heatEnded(HeatResult sortedResult) {
        try {
            // No record file: clear could not make one, and logged why.
            if (recordStream == null) {
                return;
            }
            // reset clears the stream's memory of objects already written, so objects from earlier
            // heats are written again in full rather than as back-references.
            recordStream.reset();
            for (GameEventListener event : (Iterable<GameEventListener>) delegate) {
            	recordStream.writeObject(event);
            }
            recordStream.flush();
        } catch (IOException e) {
        	log.error(e);
        } finally {
            // Memory is emptied even when writing fails or no file is open, so events never carry
            // over into the next heat.
            delegate.clear();
        }
	}

	public final void clear() {
		// The last recording is closed, and none is written to until a new file is open.
		IOUtils.closeQuietly(recordStream);
		IOUtils.closeQuietly(recordFileStream);
		// Nulling the stream first means that a failure below leaves heatEnded skipping its writes
		// instead of using the closed stream.
		recordStream = null;
		fileName = dateFormat.format(new Date());
		try {
			File recordFile = new File(directory, fileName);
			if (!directory.exists()) {
				// forceMkdir also creates any missing parent directories.
				FileUtils.forceMkdir(directory);
			}
			log.info("Recording to file " + recordFile);
			recordFileStream = new FileOutputStream(recordFile);
			// Output is buffered; the flush in heatEnded is what pushes each heat to disk.
			recordStream = new ObjectOutputStream(new BufferedOutputStream(recordFileStream));
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
	}

	public final void setReplayFile(File replayFile) {
		this.replayFile = replayFile;
	}

	public Iterator iterator() {
		log.info("Reading from file " + replayFile);
		try {
			// If opening fails, replayInput keeps its earlier value (null on the first call), so
			// the read loop below fails at once and the list stays empty.
			replayFileStream = new FileInputStream(replayFile);
			replayInput = new ObjectInputStream(replayFileStream);
		} catch (FileNotFoundException e) {
			log.error(e);
		} catch (IOException e) {
			log.error(e);
		}
		List events = new ArrayList();
		try {
			// The end of the file also ends the loop through an exception, which is logged like
			// any other.
			while (true) {
				GameEventListener event = (GameEventListener) replayInput.readObject();
				events.add(event);
			}
		} catch (Exception e) {
			// Stop at first exception
			log.error(e);
		} finally {
			IOUtils.closeQuietly(replayInput);
			IOUtils.closeQuietly(replayFileStream);
		}
		
		// Returns the events read before the first exception; both file streams are already closed
		// at this point.
		return events.iterator();
	}
}
