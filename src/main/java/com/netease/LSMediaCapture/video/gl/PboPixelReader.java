/*
 * Copies the contents of a GL texture into a reusable RGBA byte array, using the GL context
 * current on the calling thread. readFrame draws the given texture into a private framebuffer with
 * a pass-through shader. It then reads that framebuffer through two alternating pixel pack
 * buffers, or with plain glReadPixels once mapping a buffer has failed. With pack buffers, each
 * call starts a read into one buffer and copies out the other, which the previous call filled, so
 * the returned bytes trail the drawn frame by one call. allocate creates the GL objects and
 * release frees them; readFrame runs both whenever the requested size differs from the stored one.
 */
package com.netease.LSMediaCapture.video.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.Rotation;
import com.netease.vcloud.video.effect.vcloud.advanced.gpuimage.TextureRotationUtil;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;
import com.netease.vcloud.video.render.yuv.OpenGlUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;

public class PboPixelReader {
    /**
     * Number of pixel pack buffers cycled through; the modulo in readPixelsToPbo keeps pboIndex in
     * 0..pboCount-1.
     */
    private int pboCount = 2;
    private int pboIndex;
    private int[] pboIds;
    private int width = 0;
    private int height = 0;
    /**
     * Shared output array of width*height*4 bytes, returned by every readFrame and overwritten by
     * the next call; for example, 1280x720 gives 3,686,400 bytes.
     */
    private byte[] pixelBuffer;

    /**
     * Colour texture made with framebufferId in allocate, separate from the source texture passed
     * into readFrame.
     */
    private int textureId;
    private int framebufferId;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureCoordBuffer;
    private HashMap<String, Integer> locations;

    /**
     * Cleared when glMapBufferRange returns null and never set back, because release leaves it
     * alone, so every later frame uses readPixelsDirect.
     */
    private boolean usePbo = true;

    /**
     * Renders the source texture as a four-vertex quad into the private framebuffer at width x
     * height, then unbinds the texture and framebuffer and returns the framebuffer id for the
     * caller to bind again. The textureId parameter hides the field of the same name.
     */
    private int drawTextureToFbo(int textureId, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);

        int programId = locations.get("program");
        GLES20.glUseProgram(programId);

        // Rewinds the client-side arrays, since glVertexAttribPointer reads from the buffer's
        // current position.
        vertexBuffer.position(0);
        int aPositionHandle = locations.get("position");
        GLES20.glVertexAttribPointer(aPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionHandle);

        textureCoordBuffer.position(0);
        int aTextureCoordHandle = locations.get("inputTextureCoordinate");
        GLES20.glVertexAttribPointer(aTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(locations.get("inputImageTexture"), 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTextureCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return framebufferId;
    }

    private void readPixelsToPbo(int width, int height) {
        // Advances to the buffer that receives this frame; nextIndex is the other one, which the
        // previous call wrote. Starting from 0, the write/map pairs go 1/0, then 0/1, then 1/0.
        pboIndex = (pboIndex + 1) % pboCount;
        int nextIndex = (pboIndex + 1) % pboCount;
        // Selects colour attachment 0 of the bound framebuffer as the read source.
        GLES30.glReadBuffer(GLES20.GL_COLOR_ATTACHMENT0);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
        // Issued while pboIds[pboIndex] is the bound pixel pack buffer.
        VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[nextIndex]);
        // Maps the first width*height*4 bytes of the other buffer for reading and copies them into
        // pixelBuffer; on a null mapping, pixelBuffer is not written on this call and later frames
        // read directly.
        Buffer pixels = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, width * height * 4, GLES30.GL_MAP_READ_BIT);
        if (pixels != null) {
            ByteBuffer buffer = ((ByteBuffer) pixels).order(ByteOrder.nativeOrder());
            buffer.get(pixelBuffer, 0, width * height * 4);
        } else {
            lsLogUtil.instance().e("EglPBOHelper", "this device is not support PBO so use glReadPixels");
            usePbo = false;
        }

        // Unmaps and unbinds so later pixel reads do not target a pack buffer.
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    private void readPixelsDirect(int width, int height) {
        // Synchronous read straight into pixelBuffer through a wrapping ByteBuffer, from the
        // framebuffer that readFrame has bound.
        Buffer buffer = ByteBuffer.wrap(pixelBuffer);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer.position(0));
    }

    /**
     * Deletes the pack buffers, framebuffer, texture and program, then zeroes the stored size so
     * the next readFrame allocates again.
     */
    public void release() {
        if (pboIds != null) {
            GLES20.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
        }

        GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
        GLES20.glDeleteTextures(1, new int[]{textureId},0);
        if (locations != null) {
            GLES20.glDeleteProgram(locations.get("program"));
        }

        pboIndex = 0;
        pixelBuffer = null;
        vertexBuffer = null;
        textureCoordBuffer = null;
        locations = null;
        width = 0;
        height = 0;
    }

    private static final String sVertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = inputTextureCoordinate.xy;\n" +
            "\tgl_Position = position;\n" +
            "}";

    private static final String sFragmentShader = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    private void initProgram() {
        // Quad positions go into a direct, native-order buffer at 4 bytes per float, as GL client
        // arrays require.
        float[] sCubeVertices = TextureRotationUtil.CUBE;
        vertexBuffer = ByteBuffer.allocateDirect(sCubeVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(sCubeVertices).position(0);

        // Texture coordinates come from getRotation(NORMAL, false, true), but the buffer is sized
        // from TEXTURE_NO_ROTATION, so that array must be at least as long for put to fit.
        float[] sTextureCoords = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        textureCoordBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureCoordBuffer.put(sTextureCoords).position(0);

        // Caches the program id and the attribute and uniform locations under the names that
        // drawTextureToFbo and release look up.
        locations = new HashMap<>();

        int programId = OpenGlUtils.loadProgram(sVertexShader, sFragmentShader);
        locations.put("program", programId);
        locations.put("position", GLES20.glGetAttribLocation(programId, "position"));
        locations.put("inputImageTexture", GLES20.glGetUniformLocation(programId, "inputImageTexture"));
        locations.put("inputTextureCoordinate", GLES20.glGetAttribLocation(programId, "inputTextureCoordinate"));
    }

    /**
     * Creates pboCount pack buffers of 4*width*height bytes each with no initial data, the shader
     * program, and an offscreen framebuffer with its texture through GLHelper. It then records the
     * size that readFrame compares against.
     */
    public void allocate(int width, int height) {
        IntBuffer intBuffer = IntBuffer.allocate(pboCount);
        GLES20.glGenBuffers(pboCount, intBuffer);
        pboIds = intBuffer.array();
        for (int i = 0; i < pboIds.length; i++) {
            GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            GLES20.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, 4 * width * height, null, GLES30.GL_DYNAMIC_READ);
        }
        // Unbinds so the pack-buffer binding does not carry over into other pixel reads.
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        initProgram();

        int[] fboId = new int[1];
        int[] texId = new int[1];
        GLHelper.createCamFrameBuff(fboId, texId, width, height);
        framebufferId = fboId[0];
        textureId = texId[0];

        this.width = width;
        this.height = height;
    }

    public byte[] readFrame(int textureId, int width, int height) {
        // A size change, including the first call when the stored size is still 0x0, frees and
        // rebuilds every GL object at the new size.
        if (this.width != width || this.height != height) {
            release();
            allocate(width, height);
        }

        // Created lazily on first use or after release, so its length always matches the current
        // size.
        if (pixelBuffer == null) {
            pixelBuffer = new byte[width * height * 4];
        }

        int frameBufferId = drawTextureToFbo(textureId, width, height);
        // drawTextureToFbo leaves framebuffer 0 bound, so the private framebuffer is bound again
        // as the read source.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        if (usePbo) {
            readPixelsToPbo(width, height);
        } else {
            readPixelsDirect(width, height);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return pixelBuffer;
    }
}
