/*
 * Wraps a RenderScript kernel loaded from the process_hdr bitcode, with separate 32- and 64-bit
 * builds. Each setter pushes a value into the script global at a fixed slot through setVar and
 * keeps a copy in a Java field. forEach_process checks that its input and output allocations hold
 * four unsigned bytes per cell and have equal shape, then runs kernel slot 1 over them. Setters
 * are called before forEach_process so that the launch uses the new values.
 */
package cool.ios.camera;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RSRuntimeException;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptC;
import androidx.renderscript.Type;

public class ScriptC_process_hdr
        extends ScriptC {
    // Constructor
    public  ScriptC_process_hdr(RenderScript rs) {
        super(rs, "process_hdr", process_hdrBitCode.getBitCode32(), process_hdrBitCode.getBitCode64());
        // The constructor sets only the Java copies and calls no setVar, so these defaults are not
        // pushed to the script from here.
        __ALLOCATION = Element.ALLOCATION(rs);
        iMode = 0;
        __I32 = Element.I32(rs);
        iGridX = 0;
        iGridY = 0;
        iGridZ = 0;
        fExposure = 1.0F;
        __F32 = Element.F32(rs);
        fGamma = 0.0F;
        fContrast = 1.0F;
        fSaturation = 0.0F;
        fShadowLevel = 1.0F;
        fHighlightLevel = 0.0F;
        fToneScale = 0.0077816225F;
        iChannelR = 0;
        iChannelG = 1;
        iChannelB = 2;
        iPassCount = 1;
        fMaxVal = 1.0F;
        fWhitePoint = 11.2F;
        // __U8_4 is the element type that both allocations of forEach_process are checked against.
        __U8_4 = Element.U8_4(rs);
    }

    private Element __ALLOCATION;
    private Element __I32;
    private Element __F32;
    private Element __U8_4;
    private Allocation ain_base;
    private Allocation ain_aux;
    private int iMode;
    private int iGridX;
    private int iGridY;
    private int iGridZ;
    private float fExposure;
    private float fGamma;
    private float fContrast;
    private float fSaturation;
    private float fShadowLevel;
    private float fHighlightLevel;
    private float fToneScale;
    /**
     * These channel fields are public, and writing them directly calls no setVar, so the script
     * does not receive the new value.
     */
    public int iChannelR;
    public int iChannelG;
    public int iChannelB;
    private int iPassCount;
    private float fMaxVal;
    private float fWhitePoint;

    public final synchronized void set_ain_base(Allocation v) {
        // Each slot index must match the position of the matching global in the compiled script,
        // otherwise the value lands in a different variable.
        setVar(0, v);
        ain_base = v;
    }

    public final synchronized void set_ain_aux(Allocation v) {
        setVar(1, v);
        ain_aux = v;
    }

    public final synchronized void set_iMode(int v) {
        setVar(2, v);
        iMode = v;
    }

    public final synchronized void set_iGridX(int v) {
        setVar(3, v);
        iGridX = v;
    }

    public final synchronized void set_iGridY(int v) {
        setVar(4, v);
        iGridY = v;
    }

    public final synchronized void set_iGridZ(int v) {
        setVar(5, v);
        iGridZ = v;
    }

    public final synchronized void set_fExposure(float v) {
        setVar(6, v);
        fExposure = v;
    }

    public final synchronized void set_fGamma(float v) {
        setVar(7, v);
        fGamma = v;
    }

    public final synchronized void set_fShadowLevel(float v) {
        setVar(10, v);
        fShadowLevel = v;
    }

    public final synchronized void set_fHighlightLevel(float v) {
        setVar(11, v);
        fHighlightLevel = v;
    }

    public final synchronized void set_iPassCount(int v) {
        setVar(16, v);
        iPassCount = v;
    }

    // 将最大值设为 255
    public final synchronized void set_fMaxVal_255() {
        // Takes no argument: the only value this pushes to slot 17 is 255, replacing the Java
        // default of 1.0.
        setVar(17, 255.0F);
        fMaxVal = 255.0F;
    }

    public final void forEach_process(Allocation ain, Allocation aout) {
        // Both allocations must use U8_4 elements, i.e. four unsigned bytes per cell such as an
        // RGBA bitmap.
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        Type tIn = ain.getType();
        Type tOut = aout.getType();
        // Shapes must agree in count, each dimension, faces and mipmaps, because forEach pairs
        // every input cell with the output cell at the same coordinate.
        if (tIn.getCount() != tOut.getCount() || tIn.getX() != tOut.getX() || tIn.getY() != tOut.getY()
                || tIn.getZ() != tOut.getZ() || tIn.hasFaces() != tOut.hasFaces()
                || tIn.hasMipmaps() != tOut.hasMipmaps()) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }
        // 1 is the kernel's slot in the script. The two nulls pass no user data and no launch
        // options, so every cell is processed.
        forEach(1, ain, aout, null, null);
    }

}
