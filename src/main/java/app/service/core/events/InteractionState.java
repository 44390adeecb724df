package app.service.core.events;

/** Whether the user has interacted since the flag was last cleared. */
public class InteractionState {
    public static boolean active;

    public static void notifyInteraction() {
        active = true;
    }
}
