package unnamed;

// Style of one selected part of the text editor's text
public class SpanStyle {
    public int start;
    public int end;
    public int textSize;
    public int color;
    public String fontPath;
    public float shadowDx;
    public float shadowDy;
    public float shadowRadius;
    public int shadowColor;
    public String shaderName;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikethrough;
}
