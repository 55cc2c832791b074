/*
 * Plays, records and uploads voice messages for a class through one shared instance. setContext
 * stores the application context and registers with the shared MediaPlayerManager under TAG, so it
 * must come before playback or recording; leaveManager deregisters. The playback path is play to
 * stop, then start, which uses the cached file or downloads the audio and saves it, then playFile.
 * On completion playNext starts the next unheard message from another sender. playing is the
 * message now sounding, and each asynchronous callback checks it by reference so stale results are
 * dropped. Recording runs startRecording, then stopRecording, which saves the message, then
 * uploadVoice, which stores the audio key in it.
 */
package com.bm.android.thermometer.microclass.control;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import cn.belvatix.be.model.User;
import cn.belvatix.be.model.MicroClassAudioUploadInfo;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassMessage.SenderRole;

import com.basic.util.Callback;
import com.basic.util.Constants;
import com.basic.util.GsonUtil;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.storage.VoiceMessageContent;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView.ViewType;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records, uploads and plays the voice messages of a class. It keeps the voice messages in list
 * order; when one finishes playing, the next one not yet heard plays on.
 */
public class MicroClassVoiceManager implements MediaPlayerManager.MediaPlayerCallback {
    /**
     * Key that this manager's calls to MediaPlayerManager use.
     */
    private static final String TAG = MicroClassVoiceManager.class.getSimpleName();
    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final MicroClassVoiceManager instance = new MicroClassVoiceManager();

    /**
     * Null until setContext; startRecording and downloads read it.
     */
    private Context context;
    /**
     * Order decides what playNext plays after a message; addModel can insert at either end.
     */
    private final List<MicroClassMessageModel> models = new LinkedList<>();
    private final List<VoiceManagerListener> listeners = new ArrayList<>();
    /**
     * Cleared whenever playback stops or fails. Callbacks compare it with ==, so a download or
     * completion for a message that was stopped or replaced does nothing.
     */
    private MicroClassMessageModel playing;
    private MediaRecorder recorder;
    /**
     * Path of the latest recording; stopRecording deletes or sends it.
     */
    private String recordingFile;

    public static MicroClassVoiceManager getInstance() {
        return instance;
    }

    private MicroClassVoiceManager() {
    }

    public void setContext(Context context) {
        // Keeping the application context rather than the one passed in keeps an activity from
        // being held by the shared instance.
        this.context = context.getApplicationContext();
        MediaPlayerManager.getInstance().register(TAG);
    }

    public void registerVoiceManagerListener(VoiceManagerListener listener) {
        // A listener added twice is still notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * heard marks a message that needs no playing on, such as the user's own recording.
     */
    public void addModel(MicroClassMessageModel model, boolean heard, boolean addToLast) {
        // A heard message is skipped by playNext.
        if (heard) {
            model.setRead(true);
        }
        // addToLast false puts the message at the front of the order.
        if (addToLast) {
            models.add(model);
        } else {
            models.add(0, model);
        }
    }

    public void removeModel(MicroClassMessageModel model) {
        // Stopping first clears playing, so the message's completion cannot chain to playNext
        // after it is gone.
        if (playing != null && TextUtils.equals(playing.getNewUId(), model.getNewUId())) {
            stop();
        }
        // Matches by NewUId, not by reference, and removes only the first match.
        for (int i = 0; i < models.size(); i++) {
            if (TextUtils.equals(models.get(i).getNewUId(), model.getNewUId())) {
                models.remove(i);
                break;
            }
        }
    }

    /**
     * Plays the message, or stops it when it is the one playing.
     */
    public void play(MicroClassMessageModel model) {
        // same must be computed before stop, which clears playing. Tapping the playing message
        // stops it; tapping another stops the first and starts the second.
        boolean same = playing != null && TextUtils.equals(playing.getNewUId(), model.getNewUId());
        stop();
        if (!same) {
            start(model);
        }
    }

    private void start(final MicroClassMessageModel model) {
        // Set before the download so its callback can tell whether this request is still current.
        playing = model;
        // A cached file that still exists is played without downloading.
        if (!TextUtils.isEmpty(model.getVoiceFilePath()) && new File(model.getVoiceFilePath()).exists()) {
            playFile(model, model.getVoiceFilePath());
            return;
        }
        VoiceMessageContent content = (VoiceMessageContent) MicroClassManager.getInstance().decodeContent(model);
        // Content that cannot be decoded plays nothing and clears playing.
        if (content == null) {
            playing = null;
            return;
        }
        MicroClassManager.getInstance().getAudio(context, content.getContent(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // Only a successful download for the still-current message is saved and played; a
                // result for a message the user has moved away from is dropped.
                if (result && playing == model) {
                    String path = MicroClassManager.getInstance().getVoiceFile(context, model);
                    // A write failure is logged and clears playing; the stream is closed either
                    // way.
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write((byte[]) obj);
                    } catch (IOException e) {
                        Logger.e(e, "save voice error");
                        playing = null;
                        return;
                    }
                    // Saving the path lets the next play skip the download.
                    model.setVoiceFilePath(path);
                    MicroClassManager.getInstance().saveMessage(model);
                    playFile(model, path);
                } else if (playing == model) {
                    playing = null;
                }
            }
        });
    }

    private void playFile(final MicroClassMessageModel model, String path) {
        MediaPlayerManager.getInstance().start(TAG);
        MediaPlayer player = MediaPlayerManager.getInstance().getMediaPlayer(TAG, this);
        // With no player from the shared manager, playback is given up and playing cleared.
        if (player == null) {
            playing = null;
            return;
        }
        try {
            player.setDataSource(path);
            // The identity check means a completion after a stop or after another message started
            // does not chain.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (playing == model) {
                        stop();
                        // stop releases the player and reports STOP before playNext starts the
                        // next message, so each message gets its own player.
                        playNext(model);
                    }
                }
            });
            // prepare is synchronous. If it or start throws, playing is cleared and the message is
            // not marked read, so it stays eligible for playNext.
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            Logger.e(e, "play voice error");
            playing = null;
            return;
        }
        // The message is marked read and saved only once playback has begun.
        model.setRead(true);
        MicroClassManager.getInstance().saveMessage(model);
        setStatus(model, MicroClassMessageView.VoiceMessageStatus.PLAYING);
    }

    /**
     * Plays the first message after model that has not been heard.
     */
    private void playNext(MicroClassMessageModel model) {
        // indexOf gives -1 for a message no longer in the list; index >= 0 then ends the loop and
        // nothing plays on.
        int index = models.indexOf(model);
        for (int i = index + 1; index >= 0 && i < models.size(); i++) {
            MicroClassMessageModel next = models.get(i);
            // Skips heard messages and the user's own ones. Example: with [A finished, B own, C
            // unheard], C plays.
            if (!next.getRead() && next.getViewType() != ViewType.SELF.getValue()) {
                start(next);
                return;
            }
        }
    }

    private void stop() {
        // playing is cleared before the player is ended, so an end() callback arriving meanwhile
        // finds nothing current and sends no second STOP.
        MicroClassMessageModel model = playing;
        playing = null;
        MediaPlayerManager.getInstance().end(TAG);
        if (model != null) {
            setStatus(model, MicroClassMessageView.VoiceMessageStatus.STOP);
        }
    }

    /**
     * Another user of the shared player took it over.
     */
    @Override
    public void end() {
        // Only the status changes and playNext is not called, so nothing plays on.
        if (playing != null) {
            MicroClassMessageModel model = playing;
            playing = null;
            setStatus(model, MicroClassMessageView.VoiceMessageStatus.STOP);
        }
    }

    private void setStatus(MicroClassMessageModel model, MicroClassMessageView.VoiceMessageStatus status) {
        model.setVoiceMessageStatus(status);
        // Iterating over a copy keeps a listener that registers another, or calls leaveManager,
        // from breaking the loop.
        for (VoiceManagerListener listener : new ArrayList<>(listeners)) {
            listener.changeVoicePlayStatus(model, status);
        }
    }

    public void startRecording() {
        // Any playing message is stopped and reported STOP before recording.
        stop();
        // Named by the current milliseconds with an .amr ending that matches the AMR_NB output
        // format below.
        recordingFile = Constants.getAudioPath(context) + System.currentTimeMillis() + ".amr";
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Another order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordingFile);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Logger.e(e, "start recording error");
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the recording. With send, returns the stored voice message, ready to upload and send;
     * otherwise, or when nothing was recorded, deletes the file and returns null.
     */
    public MicroClassMessageModel stopRecording(boolean send, User userModel, SenderRole senderRole,
                                                MicroClassMessage.Area area, String targetId) {
        // Null when recording never started or failed to start.
        if (recorder == null) {
            return null;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was captured
            recorded = false;
        }
        // Released in every case to free the microphone; nulling it makes a second stopRecording
        // return null.
        recorder.release();
        recorder = null;
        File file = new File(recordingFile);
        // generateAudioModel is asked only when sending a real recording. A null from it also
        // deletes the file.
        MicroClassCustomMessage message = send && recorded
                ? MicroClassManager.getInstance().generateAudioModel(userModel, recordingFile, senderRole, area) : null;
        if (message == null) {
            file.delete();
            return null;
        }
        MicroClassMessageModel model = new MicroClassMessageModel();
        model.setContentByMessage(message);
        // Temporary id from MicroClassManager; removeModel and play compare messages by this
        // NewUId.
        model.setNewUId(MicroClassManager.getInstance().getTemMessageId());
        // SELF keeps playNext from playing the user's own message.
        model.setViewType(ViewType.SELF.getValue());
        model.setArea((int) area.getValue());
        model.setReceivedTime(System.currentTimeMillis());
        model.setMessageSending(MicroClassMessageView.MessageSendingStatus.SENDING);
        model.setMessageType(MicroClassCustomMessage.MessageType.AUDIO.getValue());
        model.setTargetId(targetId);
        model.setFamilyMemberId(userModel.getSelfMemberId());
        model.setVoiceFilePath(recordingFile);
        // Stays false until uploadVoice succeeds.
        model.setHasUpload(false);
        // Saved as SENDING with the local file path before it is returned.
        MicroClassManager.getInstance().saveMessage(model);
        return model;
    }

    /**
     * Uploads the recording, then points the message at the stored audio. cb gets true with the
     * storage key, or false.
     */
    public void uploadVoice(Context context, final MicroClassMessageModel model, int userId, int mcId, final Callback cb) {
        MicroClassManager.getInstance().getUploadToken(context, userId, mcId, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                // The file is read only after the token request succeeds. A missing, unreadable or
                // short file gives null and cb gets false.
                byte[] data = result ? readFile(model.getVoiceFilePath()) : null;
                if (data == null) {
                    cb.doCallback(false, null);
                    return;
                }
                MicroClassManager.getInstance().uploadVoice(data, (MicroClassAudioUploadInfo) obj, new Callback() {
                    @Override
                    public void doCallback(Boolean uploaded, Object key) {
                        if (uploaded) {
                            MicroClassCustomMessage message = model.getMessage();
                            // Only the content field of the JSON is replaced by the storage key;
                            // its other fields are kept.
                            VoiceMessageContent content = GsonUtil.getGson().fromJson(message.getContent(), VoiceMessageContent.class);
                            content.setContent((String) key);
                            message.setContent(GsonUtil.getGson().toJson(content));
                            model.setContentByMessage(message);
                            model.setHasUpload(true);
                            MicroClassManager.getInstance().saveMessage(model);
                        }
                        // cb is called on success and on failure, with the upload flag and the
                        // key.
                        cb.doCallback(uploaded, key);
                    }
                });
            }
        });
    }

    private static byte[] readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // Sized from the file length, which is 0 for a missing file; FileInputStream then throws
        // FileNotFoundException and the method returns null.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // read may return fewer bytes than asked, so it repeats until the array is full or the
            // stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // A file that shrank while being read gives null rather than a partial array.
            return read == data.length ? data : null;
        } catch (IOException e) {
            Logger.e(e, "read voice error");
            return null;
        }
    }

    /**
     * Stops playing and forgets the class's messages and listeners.
     */
    public void leaveManager() {
        // Stopping before deregistering lets the player be ended while the tag is still
        // registered.
        stop();
        MediaPlayerManager.getInstance().deregister(TAG);
        models.clear();
        listeners.clear();
    }

    /**
     * Called after each status change, with the same status already stored on the model.
     */
    public interface VoiceManagerListener {
        void changeVoicePlayStatus(MicroClassMessageModel messageModel, MicroClassMessageView.VoiceMessageStatus status);
    }
}
