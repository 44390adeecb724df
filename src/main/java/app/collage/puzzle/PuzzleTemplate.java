package app.collage.puzzle;

/**
 * One puzzle template of the collage screen: the layout number and how many photos it holds.
 */
public class PuzzleTemplate {
    public final int index;
    private final int pieceCount;

    public PuzzleTemplate(int index, int pieceCount) {
        this.index = index;
        this.pieceCount = pieceCount;
    }

    public int getPieceCount() {
        return pieceCount;
    }
}
