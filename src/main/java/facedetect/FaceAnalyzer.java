package facedetect;

/**
 * Where the faces counted in the remote frames go.
 */
public interface FaceAnalyzer {
    interface FaceCountListener {
        /**
         * Called on the frame's thread with the faces seen in each remote frame, 0 for none.
         */
        void onFaceCountChanged(int count);
    }
}
