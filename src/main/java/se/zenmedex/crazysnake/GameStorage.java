package se.zenmedex.crazysnake;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import se.zenmedex.crazysnake.scheduling.WaitingQueue;

/**
 * Stores the king and the waiting brains to the file. Loads the king and waiting brains from a file.
 */
public class GameStorage {

    private static Log log = LogFactory.getLog(GameStorage.class);

    /**
     * Loads the current game (king and waiting queue) from an earlier stored file.
     * Brains that are no longer among the loaded brains are skipped.
     * @param allLoadedBrains the loaded brains
     * @param storageLocation the file location
     * @return the queue with the stored brains that are included in the allLoadedBrains, followed by the other loaded brains
     */
    public static WaitingQueue loadGame(Map allLoadedBrains, String storageLocation) {
        WaitingQueue queue = new WaitingQueue();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(storageLocation));
            String line = "";
            Gson gson = new Gson();
            while ((line = reader.readLine()) != null) {
                ExtendedBrain storedBrain = gson.fromJson(line, ExtendedBrain.class);
                ExtendedBrain loadedBrain = (ExtendedBrain) allLoadedBrains.get(storedBrain.getBrainId());
                if (loadedBrain == null) {
                    log.warn("Unable to restore brain due to that its implementation is no longer in loaded brains");
                    continue; // Go to next row.
                }
                storedBrain.setBrain(loadedBrain.getBrain());
                loadedBrain.getBrainName();
                allLoadedBrains.put(storedBrain.getBrainId(), storedBrain);
                queue.addParticipant(storedBrain.getBrainId(), storedBrain, false);
            }
        } catch (FileNotFoundException e) {
            log.warn("Restore game failed with message:" + e.getMessage());
        } catch (IOException e) {
            log.error("Restore game failed with message:" + e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(reader);
        }
        //Add every loaded brain, including those not in the stored game
        for (Object o : allLoadedBrains.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            queue.addParticipant((BrainMeta) entry.getKey(), (ExtendedBrain) entry.getValue(), false);
        }
        return queue;
    }

    /**
     * Stores the king, the waiting squad and all other loaded brains to a text file.
     *
     * @param king          the king
     * @param waitingSquad  the waiting brains
     * @param allLoadedBrains the allLoaded brains
     * @param storageFileLocation the file location
     */
    public static void saveGame(BrainMeta king, Deque waitingSquad, Map allLoadedBrains, String storageFileLocation) {
        FileWriter fileWriter = null;
        Gson gson = new Gson();
        try {
            fileWriter = new FileWriter(storageFileLocation);
            PrintWriter printWriter = new PrintWriter(fileWriter);
            //Write king to file every time
            printWriter.println(gson.toJson(allLoadedBrains.get(king)));
            //Write brains in waiting queue to file
            for (Iterator iterator = waitingSquad.iterator(); iterator.hasNext();) {
                ExtendedBrain nextWaitingBrain = (ExtendedBrain) allLoadedBrains.get(
                        iterator.next());
                if (nextWaitingBrain != null) {
                    printWriter.println(gson.toJson(nextWaitingBrain));
                }
            }
            //Write all other brains to file
            for (ExtendedBrain loadedBrain : (Collection<ExtendedBrain>) allLoadedBrains.values()) {
                if (!loadedBrain.getBrainId().equals(king)) { //King is allready written
                    if (!waitingSquad.contains(loadedBrain.getBrainId())) { //Has not been written
                        printWriter.println(gson.toJson(loadedBrain));
                    }
                }
            }
        } catch (IOException e) {
            log.warn("Store game failed with message:" + e.getLocalizedMessage(), e);
        } finally {
            try {
                fileWriter.close();
            } catch (Exception e) {
                log.warn("Failed to close filewriter" + e.getLocalizedMessage(), e);
            }
        }
    }
}
