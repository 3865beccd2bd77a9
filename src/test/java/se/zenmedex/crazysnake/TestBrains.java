package se.zenmedex.crazysnake;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Brains for the tests, and brain jars made of them.
 */
public final class TestBrains {

    /**
     * Turns right every fifth turn, so it runs a 5x5 loop that lasts a heat.
     */
    public static class Circler implements Brain {
        public String getName() {
            return getClass().getSimpleName();
        }

        public void init(HashSet brainIds, HeatMeta meta) {
        }

        public Movement getNextMove(HeatState state) {
            return state.getTurn() % 5 == 0 ? Movement.RIGHT : Movement.FORWARD;
        }
    }

    public static class Circler2 extends Circler {
    }

    /**
     * Turns right every turn, so its head meets its own body on turn 4.
     */
    public static class Spinner extends Circler {
        public Movement getNextMove(HeatState state) {
            return Movement.RIGHT;
        }
    }

    /**
     * Goes straight on until it hits something.
     */
    public static class Crasher extends Circler {
        public Movement getNextMove(HeatState state) {
            return Movement.FORWARD;
        }
    }

    public static class Crasher2 extends Crasher {
    }

    public static class Thrower extends Circler {
        public Movement getNextMove(HeatState state) {
            throw new IllegalStateException("broken brain");
        }
    }

    /**
     * Takes 500 ms a move; counts its calls and keeps the thread of the last.
     */
    public static class Sleeper extends Circler {
        public final AtomicInteger calls = new AtomicInteger();
        public volatile Thread thread;

        public Movement getNextMove(HeatState state) {
            calls.incrementAndGet();
            thread = Thread.currentThread();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return Movement.RIGHT;
        }
    }

    /**
     * Steers its head towards a fruit over free squares.
     */
    public static class Seeker extends Circler {
        public Movement getNextMove(HeatState state) {
            Snake me = head(state, new BrainId(this));
            Position fruit = null;
            for (int x = 0; x < state.getNoColumns(); x++) {
                for (int y = 0; y < state.getNoRows(); y++) {
                    if (((SquareImpl) state.getSquare(x, y)).containsFruit()) {
                        fruit = new Position(x, y);
                    }
                }
            }
            Movement best = Movement.FORWARD;
            int bestDistance = Integer.MAX_VALUE;
            for (Movement movement : Movement.values()) {
                Position next = me.getHeadPosition().offset(me.getDirection().turn(movement));
                int distance = fruit == null ? 0 : Math.abs(fruit.getX() - next.getX()) + Math.abs(fruit.getY() - next.getY());
                if (state.getSquare(next.getX(), next.getY()).isUnoccupied() && distance < bestDistance) {
                    best = movement;
                    bestDistance = distance;
                }
            }
            return best;
        }
    }

    public static class Seeker2 extends Seeker {
    }

    /**
     * The snapshot on the head square of the given brain's snake, or null.
     */
    public static Snake head(HeatState state, BrainId id) {
        for (int x = 0; x < state.getNoColumns(); x++) {
            for (int y = 0; y < state.getNoRows(); y++) {
                for (SquareContent content : ((SquareImpl) state.getSquare(x, y)).getContents()) {
                    if (content.getContentType() == SquareContentType.SNAKE_HEAD && content.getSnake().getId().equals(id)) {
                        return content.getSnake();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Writes a brain jar: the classes and their META-INF/services entry.
     */
    public static File jar(File dir, String name, Class... brains) throws IOException {
        File jar = new File(dir, name);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        StringBuilder services = new StringBuilder();
        for (Class brain : brains) {
            String path = brain.getName().replace('.', '/') + ".class";
            out.putNextEntry(new JarEntry(path));
            InputStream in = brain.getClassLoader().getResourceAsStream(path);
            IOUtils.copy(in, out);
            in.close();
            services.append(brain.getName()).append('\n');
        }
        out.putNextEntry(new JarEntry("META-INF/services/" + Brain.class.getName()));
        out.write(services.toString().getBytes("UTF-8"));
        out.close();
        return jar;
    }

    /**
     * The brains as loaded, in the given order: BrainMeta to ExtendedBrain.
     */
    public static Map brains(Brain... brains) {
        Map map = new LinkedHashMap();
        for (Brain brain : brains) {
            ExtendedBrain extended = new ExtendedBrain(brain, null, 0L);
            map.put(extended.getBrainId(), extended);
        }
        return map;
    }
}
