package unnamed;

// One task that a TaskStore loads and saves.
public class TaskEntry {
}
