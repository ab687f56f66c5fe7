package unnamed;

// Takes the editor's current sticker out of edit mode
public interface EditModeListener {
    void clearEdit();
}
