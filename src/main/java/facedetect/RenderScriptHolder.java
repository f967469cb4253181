package facedetect;

import androidx.renderscript.RenderScript;

/**
 * The process's one RenderScript context, made by the first call screen and shared by the blur.
 */
public final class RenderScriptHolder {
    public static RenderScriptHolder instance;
    public static RenderScript renderScript;
}
