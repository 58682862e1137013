import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: builds windows as main does, runs code on the event thread, reaches private
 * widgets, and closes the modal dialogs that a path opens, recording their messages.
 */
class Gui {
    /** Messages of the option panes closed so far. */
    static final List<String> messages = new ArrayList<>();
    /** The option chosen in the next option panes (one per pane, in order); then the pane is just closed. */
    static final List<Object> answers = new ArrayList<>();

    static {
        Thread closer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(Gui::closeModalDialogs);
                } catch (Exception e) {
                    // keep watching
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    private static void closeModalDialogs() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                JOptionPane pane = find((JDialog) w);
                if (pane != null) {
                    synchronized (messages) { messages.add(String.valueOf(pane.getMessage())); }
                    synchronized (answers) { if (!answers.isEmpty()) pane.setValue(answers.remove(0)); }
                }
                w.dispose();
            }
        }
    }

    private static JOptionPane find(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JOptionPane) return (JOptionPane) child;
            if (child instanceof java.awt.Container) {
                JOptionPane p = find((java.awt.Container) child);
                if (p != null) return p;
            }
        }
        return null;
    }

    static void edt(ThrowingRunnable r) {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try { r.run(); } catch (Exception e) { throw new RuntimeException(e); }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    interface ThrowingRunnable { void run() throws Exception; }

    /** A window built and shown as main builds it. */
    static MainWindow window() {
        MainWindow[] w = new MainWindow[1];
        edt(() -> { w[0] = new MainWindow(); w[0].show(); });
        synchronized (messages) { messages.clear(); }
        return w[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Saves the window's form to a new file and returns the file's text. */
    static String save(MainWindow w, File dir, String name) throws Exception {
        File f = new File(dir, name);
        edt(() -> { w.files.filename = f; w.files.doSave(); });
        return Files.readString(f.toPath());
    }

    /** Writes the text to a new file and loads it into the window. */
    static void load(MainWindow w, File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), text);
        edt(() -> { w.files.filename = f; w.files.doLoad(); });
    }

    static List<String> messages() {
        synchronized (messages) { return new ArrayList<>(messages); }
    }
}
