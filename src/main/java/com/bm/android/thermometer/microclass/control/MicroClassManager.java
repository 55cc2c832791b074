/*
 * Runs one micro class session for the whole process: it holds the class id, user, sender role,
 * send area and group target id that init sets, and moves messages between the RongCloud IM
 * client, a local DAO and registered UI listeners. An outgoing message is built as a
 * MicroClassCustomMessage payload and wrapped in a MicroClassMessageModel with a temporary id. The
 * model is stored unless it is a status message, announced to send listeners, and pushed through
 * RongIMClient with up to three retries. Incoming IM messages for the current group are filtered
 * and converted; displayable types go through McReceivedMessageManager, which stores them, and the
 * rest go straight to receive listeners. REST calls, Qiniu uploads, history and deletion sync, and
 * SharedPreferences state are thin wrappers that report through Callback(Boolean, Object). initDao
 * and init must run before any send, receive or storage call, because those calls read the fields
 * they set.
 */
package com.bm.android.thermometer.microclass.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import cn.belvatix.be.model.MicroClassAudioUploadInfo;
import cn.belvatix.be.model.RongCloudMessage;
import cn.belvatix.be.model.UploadInfo;
import cn.belvatix.be.model.User;
import cn.belvatix.be.model.WechatSubscribeTicket;
import cn.belvatix.be.model.WechatSubscriber;
import cn.belvatix.be.model.microclass.AudioMessageContent;
import cn.belvatix.be.model.microclass.ControlMessageContent;
import cn.belvatix.be.model.microclass.DeleteMessageContent;
import cn.belvatix.be.model.microclass.LikeMessageContent;
import cn.belvatix.be.model.microclass.MicroClass;
import cn.belvatix.be.model.microclass.MicroClassInformation;
import cn.belvatix.be.model.microclass.MicroClassMessage;
import cn.belvatix.be.model.microclass.MicroClassMessage.SenderRole;
import cn.belvatix.be.model.microclass.MicroClassPpt;
import cn.belvatix.be.model.microclass.MicroClassRegistry;
import cn.belvatix.be.model.microclass.MicroClassRequest;
import cn.belvatix.be.model.microclass.MicroClassUpdateMessage;
import cn.belvatix.be.model.microclass.PptMessageContent;
import cn.belvatix.be.model.microclass.QuestionMessageContent;
import cn.belvatix.be.model.microclass.RewardMessageContent;
import cn.belvatix.be.model.microclass.TransmitMessageContent;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.basic.util.Constants;
import com.basic.util.GsonUtil;
import com.basic.util.TimeUtil;
import com.bm.android.thermometer.microclass.R;
import com.bm.android.thermometer.microclass.control.utils.Utils;
import com.bm.android.thermometer.microclass.network.IMicroClassRestServer;
import com.bm.android.thermometer.microclass.network.MicroClassRestServerImpl;
import com.bm.android.thermometer.microclass.storage.MicroClassCustomMessage;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModel;
import com.bm.android.thermometer.microclass.storage.MicroClassMessageModelDao;
import com.bm.android.thermometer.microclass.storage.MicroClassSender;
import com.bm.android.thermometer.microclass.storage.VoiceMessageContent;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassAudioMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassImageMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassMessageView.ViewType;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassPptMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassQuestionMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassRewardMessageView;
import com.bm.android.thermometer.microclass.ui.messageview.MicroClassTextMessageView;
import com.bm.android.thermometer.microclass.ui.recyclefragment.McViewHolderFactory;
import com.bm.android.thermometer.network.basic.ICallback;
import com.bm.android.thermometer.network.basic.Response;
import com.bm.android.thermometer.push.LollyIMManager;
import com.bm.android.thermometer.user.controller.UserBusinessManager;
import com.orhanobut.logger.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MicroClassManager {

    /**
     * Both the key and the middle part of the SharedPreferences file name for the JSON-serialized
     * MessageDisplayGroup; the full file name is mcId + this key + self member id.
     */
    private static final String MC_MESSAGE_DISPLAY_TIME = "MC_MESSAGE_DISPLAY_TIME";
    /**
     * Key and file-name part for the last viewed timestamp; the file name is built the same way as
     * for the display times, per class and per family member.
     */
    private static final String MC_MESSAGE_VIEW_POINT = "MC_MESSAGE_VIEW_POINT";
    /**
     * Key and file-name part for the previewed slide index; this file name carries only mcId, so
     * the value is shared by every member on the device for that class.
     */
    private static final String MC_PREVIEW_PPT_INDEX = "MC_PREVIEW_PPT_INDEX";

    /**
     * Created eagerly when the class loads, so getInstance never returns null; every session field
     * lives on this single object, so a second init call overwrites the previous session's
     * settings.
     */
    private static MicroClassManager ourInstance = new MicroClassManager();

    public static MicroClassManager getInstance() {
        return ourInstance;
    }

    /**
     * Context captured by init and used for voice playback, user lookups and persisting display
     * times; methods that take their own Context use that one instead.
     */
    private Context context;
    private int mcId;

    private User userModel;
    /**
     * Role and area stamped on every sender this manager builds; sendArea is also the default area
     * written into outgoing models when no explicit area is passed.
     */
    private SenderRole senderRole;
    private MicroClassMessage.Area sendArea;
    /**
     * IM group conversation id: incoming messages for any other target are dropped in onReceived,
     * and every outgoing model is addressed to it.
     */
    private String targetId;
    /**
     * UIds that onReceived skips; init replaces it with an empty set for each session.
     */
    private HashSet<String> messageIdSet;

    /**
     * Cursor into the current image batch; it is one shared field, so only one uploadImages run
     * should be in flight at a time.
     */
    private int imageIndex;

    /**
     * Per-area bounds of the timestamps already shown, used by needShowTime and written back to
     * preferences by endClass.
     */
    private MessageDisplayGroup messageDisplayGroup;

    /**
     * Buffers displayable incoming messages; its listener (set in init) inserts each message into
     * the DAO before fanning it out to receive listeners.
     */
    private McReceivedMessageManager messageManager;
    private MicroClassVoiceManager voiceManager;

    private MyReceiveMessageListener myReceiveMessageListener;

    /**
     * Listener lists are iterated directly during notification, so register and remove listeners
     * outside of a callback.
     */
    private List<ISendMessageListen> sendMessageListenList = new LinkedList<>();
    private List<IReceiveMessageListen> receiveMessageListenList = new LinkedList<>();

    private final IMicroClassRestServer microClassRestServer = new MicroClassRestServerImpl();
    /**
     * Null until initDao runs; isGC reports exactly that state, and any store, insert or query
     * below needs it set.
     */
    private MicroClassMessageModelDao messageModelDao;

    private MicroClassManager() {
    }

    /****************************************  MicroClassManager Init  *****************************************************/
    public void initDao(MicroClassMessageModelDao messageModelDao) {
        // Must be called before init starts receiving messages, since the message listener set up
        // in init inserts through this DAO.
        this.messageModelDao = messageModelDao;
    }

    /**
     * True while no DAO is attached, which callers can treat as "the manager was not set up or its
     * state was lost".
     */
    public boolean isGC() {
        return messageModelDao == null;
    }

    /**
     * Starts a session: it stores the identity and routing fields, builds fresh receive helpers,
     * and loads saved display-time bounds for this class and member. Call it before
     * startReceivingMessage, any send and endClass, all of which read these fields.
     */
    public void init(Context context, int mcId, User userModel, SenderRole senderRole, MicroClassMessage.Area sendArea, String targetId) {
        this.context = context;
        this.userModel = userModel;
        this.mcId = mcId;
        this.senderRole = senderRole;
        this.sendArea = sendArea;
        this.targetId = targetId;
        // A new instance on each init, so listeners attached to a previous session's
        // messageManager do not carry over to this one.
        messageManager = new McReceivedMessageManager();
        myReceiveMessageListener = new MyReceiveMessageListener();
        voiceManager = MicroClassVoiceManager.getInstance();
        messageIdSet = new HashSet<>();

        voiceManager.setContext(context);
        messageManager.setMessageListener(new McReceivedMessageManager.MessageListener() {
            @Override
            public void onMessageReceived(MicroClassMessageModel message) {
                // The DAO row id returned by insert is cast to int and stored on the model before
                // listeners see it, so receivers can update that same row later.
                message.setId((int) messageModelDao.insert(message));
                receiveMessages(message);
            }
        });

        // Returns null when nothing was saved for this class and member, in which case a fresh
        // group with all times at zero is used.
        messageDisplayGroup = getDisplayGroup(context, userModel, mcId);
        if (messageDisplayGroup == null) {
            messageDisplayGroup = new MessageDisplayGroup();
        }
        // Only the user-area bounds are reset, so the first user-area message of each session
        // always gets a timestamp; the doctor-area bounds keep their saved values.
        messageDisplayGroup.userTime.messageDisplayMaxTime = 0;
        messageDisplayGroup.userTime.messageDisplayMinTime = 0;

        // Runs on every init; creating the directory is skipped when it already exists, and a
        // failed mkdirs is not reported.
        initFilePath();
    }

    private void initFilePath() {
        String mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        mRootPath += "/femometer/audio";
        File dir = new File(mRootPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /****************************************  MicroClass Data Receiver  *****************************************************/

    public void startReceivingMessage() {
        // Hooks this session's listener into the IM manager; init must have run first so the
        // listener and targetId exist.
        LollyIMManager.register(myReceiveMessageListener);
    }

    /**
     * Converts raw RongCloud messages into MicroClassMessageModel and decides whether they are
     * queued for storage or delivered directly.
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left) {
            // Accepts a message only if its object name is the micro class type, its UId is not in
            // messageIdSet, and it belongs to this session's group; anything else falls through to
            // return false.
            if (RongCloudMessage.MicroCLassMessage.getName().equals(message.getObjectName()) && !messageIdSet.contains(message.getUId()) && targetId.equals(message.getTargetId())) {
                MicroClassMessageModel messageModel = new MicroClassMessageModel();
                messageModel.setTargetId(message.getTargetId());
                messageModel.setMessageId(message.getMessageId());
                messageModel.setSenderUserId(message.getSenderUserId());
                messageModel.setReceivedTime(message.getReceivedTime());
                messageModel.setExtra(message.getExtra());
                // The server UId becomes the model's newUId, the key used later by getMessage,
                // deleteMessage and voice file naming.
                messageModel.setNewUId(message.getUId());

                if (message.getContent() instanceof MicroClassCustomMessage) {
                    MicroClassCustomMessage customMessage = (MicroClassCustomMessage) message.getContent();
                    messageModel.setContentByMessage(customMessage);
                    messageModel.setMessageType(customMessage.getMessageType().getValue());

                    // Copies the sender's area when a sender is present; the try block below sets
                    // it again together with the target and family member id.
                    if (customMessage.getSender() != null) {
                        messageModel.setArea((int) customMessage.getSender().getArea().getValue());
                    }
                    try {
                        messageModel.setTargetId(targetId);
                        // Tags the model with the current member so that local queries filtered by
                        // familyMemberId find it; an exception here is only printed, and the model
                        // is still delivered.
                        messageModel.setFamilyMemberId(UserBusinessManager.getInstance().getSelfMemberId(context));
                        messageModel.setArea((int) customMessage.getSender().getArea().getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only these six content types are displayable; they go through
                    // messageManager, which stores them and then calls receiveMessages. Other
                    // types, such as LIKE, DELETE or CONTROL, fall through and reach listeners
                    // without being stored.
                    if (customMessage.getMessageType() == MicroClassCustomMessage.MessageType.AUDIO ||
                            customMessage.getMessageType() == MicroClassCustomMessage.MessageType.TEXT ||
                            customMessage.getMessageType() == MicroClassCustomMessage.MessageType.IMAGE ||
                            customMessage.getMessageType() == MicroClassCustomMessage.MessageType.PPT ||
                            customMessage.getMessageType() == MicroClassCustomMessage.MessageType.QUESTION ||
                            customMessage.getMessageType() == MicroClassCustomMessage.MessageType.REWARD
                    ) {
                        messageManager.addMessage(messageModel);
                        // Returns false like the final return below; this onReceived never returns
                        // true.
                        return false;
                    }
                }
                // Also reached when the content is not a MicroClassCustomMessage, so listeners can
                // get a model whose typed content and type were never set.
                receiveMessages(messageModel);
            }

            return false;
        }
    }

    private void receiveMessages(MicroClassMessageModel model) {
        // Every receive listener gets the same model instance, in registration order; with no
        // listeners the model is dropped.
        if (receiveMessageListenList.size() > 0) {
            for (IReceiveMessageListen listen : receiveMessageListenList) {
                listen.onReceive(model);
            }
        }
    }

    public void checkImServerStatus(Callback cb) {
        // Reads a fresh user from UserBusinessManager instead of the userModel field, so the
        // connection uses the current IM id and token even before init.
        User userModel = UserBusinessManager.getInstance().getUserModel(context);
        LollyIMManager.connect(userModel.getId(), userModel.getImToken(), cb);
    }

    public void leaveClass(Context context, final Callback cb) {
        // Leaves the class set by init (the mcId field) for the current user id; cb may be null. A
        // non-successful response gives false with null, and a transport failure gives false with
        // the Throwable.
        MicroClassRequest microClassRequest = new MicroClassRequest(mcId, UserBusinessManager.getInstance().getUserId(context));
        microClassRestServer.leaveClass(context, microClassRequest, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public boolean checkInitChatStatus(MicroClassInformation mcInfo) {
        // The class doctor is always allowed to chat. Anyone else is allowed when they have no
        // registry, or when their registry chat status is ENABLED and the class mode is ENABLED.
        boolean result = true;
        if (mcInfo.getDoctor().getUserId() != UserBusinessManager.getInstance().getUserId(context)) {
            MicroClassRegistry registry = mcInfo.getRegistry();
            if (registry != null) {
                MicroClass microClass = mcInfo.getMicroClass();
                boolean enabledRegistry = MicroClassRegistry.ChatStatus.fromValue(registry.getChatStatus()) == MicroClassRegistry.ChatStatus.ENABLED;
                // The non-short-circuit & evaluates the class mode even when the registry is
                // disabled; for example, a disabled registry combined with an enabled mode gives
                // false.
                result = enabledRegistry & (MicroClass.Mode.fromValue(microClass.getMode()) == MicroClass.Mode.ENABLED);
            }
        }
        return result;
    }
    /****************************************  MicroClass Flag  *****************************************************/

    public int generateRandomFlag() {
        // Picks one of the ten badge drawables listed here, each with equal chance, and returns
        // its resource id; a new Random is created on each call.
        ArrayList<Integer> flagArray = new ArrayList<>();
        flagArray.add(R.drawable.icon_mc_miao_shou);
        flagArray.add(R.drawable.icon_mc_bai_yi);
        flagArray.add(R.drawable.icon_mc_da_yi);
        flagArray.add(R.drawable.icon_mc_hua_tuo);
        flagArray.add(R.drawable.icon_mc_ji_hu);
        flagArray.add(R.drawable.icon_mc_ji_shi);
        flagArray.add(R.drawable.icon_mc_jiu_si);
        flagArray.add(R.drawable.icon_mc_ren_xin);
        flagArray.add(R.drawable.icon_mc_shou_dao);
        flagArray.add(R.drawable.icon_mc_xin_lin);

        Random randomGenerator = new Random();
        int index = randomGenerator.nextInt(flagArray.size());
        return flagArray.get(index);
    }

    /****************************************  MicroClass Voice Module  *****************************************************/

    public void checkAudioPermission(Activity activity, final Callback cb) {
        // Requests both recording and external storage permissions in one call and passes the
        // combined result and payload straight through to cb.
        PermissionRequestManager.getInstance().checkAndRequestPermissions(activity, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                cb.doCallback(result, obj);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void startRecording() {
        // Starts recording through the voice manager singleton, the same instance init stored in
        // voiceManager.
        MicroClassVoiceManager.getInstance().startRecording();
    }

    public void stopRecording(boolean send) {
        // A null model means nothing was produced (for example, when send is false or recording
        // failed), so nothing is added or sent; otherwise the clip is shown first and then
        // uploaded and sent.
        MicroClassMessageModel messageModel = MicroClassVoiceManager.getInstance().stopRecording(send, userModel, senderRole, sendArea, targetId);
        if (messageModel != null) {
            voiceManager.addModel(messageModel, true, true);
            sendVoiceMessage(messageModel);
        }
    }

    private void sendVoiceMessage(final MicroClassMessageModel message) {
        // Listeners get onStart before the upload, so the message appears as sending while Qiniu
        // is still working. A failed upload ends in onError, and the IM send is never attempted.
        notifyStart(message);
        // Models already uploaded skip straight to the IM send; this lets resend repeat only the
        // step that failed.
        if (!message.getHasUpload()) {
            voiceManager.uploadVoice(context, message, UserBusinessManager.getInstance().getUserId(context), mcId, new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        sendMessage(message);
                    } else {
                        notifyError(message);
                    }
                }
            });
        } else {
            sendMessage(message);
        }
    }

    /****************************************  MicroClass Message Display  *****************************************************/

    public boolean needShowTime(MicroClassMessage.Area area, long time) {
        // The doctor area and every other area keep separate bounds, so the timestamp decisions
        // for one area never affect the other.
        if (area == MicroClassMessage.Area.DOCTOR) {
            return needShowTime(messageDisplayGroup.docTime, time);
        } else {
            return needShowTime(messageDisplayGroup.userTime, time);
        }
    }

    /**
     * Shows a time label when a message is more than five minutes newer than the newest shown
     * time, or more than five minutes older than the oldest. Example: from zero, t=1,000,000 shows
     * and sets max and min to that value; t=1,120,000 is within five minutes and does not show;
     * t=1,400,000 shows and moves max; t=640,000 is 360,000 older than min, so it shows and moves
     * min.
     */
    private boolean needShowTime(MessageDisplayTime displayTime, long time) {
        if (time - displayTime.messageDisplayMaxTime > 5 * 60 * 1000) {
            Logger.d("time text, max time: " + displayTime.messageDisplayMaxTime / 1000L + "/" + time / 1000L);
            displayTime.messageDisplayMaxTime = time;
            // Min is seeded only once, from the first label shown, so later newer messages never
            // pull min forward.
            if (displayTime.messageDisplayMinTime == 0) {
                displayTime.messageDisplayMinTime = time;
                Logger.d("time text, min time: " + displayTime.messageDisplayMinTime / 1000L + "/" + time / 1000L);
            }
            return true;
        } else if (displayTime.messageDisplayMinTime - time > 5 * 60 * 1000) {
            Logger.d("time text, min time: " + displayTime.messageDisplayMinTime / 1000L + "/" + time / 1000L);
            displayTime.messageDisplayMinTime = time;
            return true;
        }
        return false;
    }

    public void endClass() {
        // Persists the in-memory display bounds so the next init for the same class and member
        // continues from them; it uses the context, user and mcId stored by init.
        setDisplayGroup(context, userModel, mcId, messageDisplayGroup);
    }

    /**
     * Serialized with Gson as one JSON string; the package-private field names are the JSON keys,
     * so renaming them drops saved data on load.
     */
    public static class MessageDisplayGroup {
        MessageDisplayTime userTime = new MessageDisplayTime();
        MessageDisplayTime docTime = new MessageDisplayTime();
    }

    static class MessageDisplayTime {
        /**
         * Milliseconds of the newest and oldest timestamps shown so far; zero means "none yet" for
         * min and makes the first message always pass the max test.
         */
        long messageDisplayMaxTime;
        long messageDisplayMinTime;
    }

    /****************************************  MicroClass Message Holder Factory  *****************************************************/

    public McViewHolderFactory getHolderFactory(Context context) {
        // Maps each message type value to the view holder class that renders it. Each view is
        // built only to read its holder class, with a null second argument. Types not registered
        // here, such as LIKE or DELETE, have no holder.
        McViewHolderFactory mcViewHolderFactory = new McViewHolderFactory();

        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.OUTER.getValue(),
                new MicroClassMessageView(context, null).getViewHolderClass());
        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.TEXT.getValue(),
                new MicroClassTextMessageView(context, null).getViewHolderClass());
        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.AUDIO.getValue(),
                new MicroClassAudioMessageView(context, null).getViewHolderClass());
        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.IMAGE.getValue(),
                new MicroClassImageMessageView(context, null).getViewHolderClass());
        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.PPT.getValue(),
                new MicroClassPptMessageView(context, null).getViewHolderClass());
        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.QUESTION.getValue(),
                new MicroClassQuestionMessageView(context, null).getViewHolderClass());
        mcViewHolderFactory.register(MicroClassCustomMessage.MessageType.REWARD.getValue(),
                new MicroClassRewardMessageView(context, null).getViewHolderClass());

        return mcViewHolderFactory;
    }
    /****************************************  MicroClass Data Store Operation(Server)  *****************************************************/

    public void getClassList(Context context, int pageSize, int pageNo, int count, ICallback<List<MicroClassInformation>> cb) {
        // Passes paging arguments and the typed callback straight to the REST layer, with no
        // result mapping.
        microClassRestServer.getClassList(context, pageSize, pageNo, count, cb);
    }

    public void getHistoricMessageList(Context context, int mcId, int userId, int start, int end, int count, int area, boolean ascending, final Callback cb) {
        // On a non-successful response cb gets false with the response message, on a transport
        // failure false with the Throwable, and on success true with the list; cb may be null.
        microClassRestServer.getHistoricMessageList(context, mcId, userId, start, end, count, area, ascending, new ICallback<List<MicroClassMessage>>() {
            @Override
            public void onResponse(List<MicroClassMessage> body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, response.getMessage());
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    private void getDeleteMessageList(Context context, int mcId, int userId, final Callback cb) {
        // Fetches the messages the server marks as deleted for this class and user; used only by
        // syncDeleteMessage, which removes the matching local rows.
        microClassRestServer.getDeleteMessageList(context, mcId, userId, new ICallback<List<MicroClassMessage>>() {
            @Override
            public void onResponse(List<MicroClassMessage> body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, response.getMessage());
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public void getClassAuthorized(Context context, int mcId, int userId, final Callback cb) {
        // Success passes the MicroClassInformation to cb, while a rejected response passes null,
        // so callers cannot tell a rejection from an empty body by the payload alone.
        microClassRestServer.getClassAuthorized(context, mcId, userId, new ICallback<MicroClassInformation>() {
            @Override
            public void onResponse(MicroClassInformation body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public void getNewestClass(Context context, final Callback cb) {
        // Unlike the other wrappers cb must not be null here, and on failure it gets only the
        // Throwable's message string, not the Throwable itself.
        microClassRestServer.getNewestClass(context, new ICallback<MicroClassInformation>() {
            @Override
            public void onResponse(MicroClassInformation body, Response response) {
                if (response.isSuccessful()) {
                    cb.doCallback(true, body);
                } else {
                    cb.doCallback(false, response.getMessage());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                cb.doCallback(false, t.getMessage());
            }
        });
    }

    public void registerClass(Context context, MicroClassRequest microClassRequest, final Callback cb) {
        // On rejection cb gets the server's response message; on success the payload is the Void
        // body.
        microClassRestServer.registerClass(context, microClassRequest, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, response.getMessage());
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public void enterClass(Context context, MicroClassRequest microClassRequest, final Callback cb) {
        // Same result shape as leaveClass: false with null on rejection, false with the Throwable
        // on transport failure, and true on success.
        microClassRestServer.enterClass(context, microClassRequest, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public void award(Context context, String item, MicroClassRequest microClassRequest, final Callback cb) {
        // Sends an award of the given item for the request's class and user; the results are
        // reported like enterClass.
        microClassRestServer.award(context, item, microClassRequest, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    // used for voice messages
    void getAudio(Context context, String url, final Callback cb) {
        // The whole audio body is read into memory, so this suits short clips; the bytes are read
        // inside the response callback.
        microClassRestServer.getAudio(context, url, new ICallback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        try {
                            // On success cb gets the whole body as a byte array. If reading the
                            // body throws, cb gets false with the exception.
                            cb.doCallback(true, body.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                            cb.doCallback(false, e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    //get Qiniu upload token
    void getUploadToken(Context context, int userId, int mcId, final Callback cb) {
        // On success cb gets the MicroClassAudioUploadInfo holding the Qiniu file name and token
        // that uploadVoice expects; on rejection it gets null.
        microClassRestServer.getVoiceUploadToken(context, userId, mcId, new ICallback<MicroClassAudioUploadInfo>() {
            @Override
            public void onResponse(MicroClassAudioUploadInfo body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }


    // upload voice
    void uploadVoice(byte[] data, MicroClassAudioUploadInfo avatarUploadInfo, final Callback cb) {

        // The server-chosen file name is used as the Qiniu key, so uploading again with the same
        // info targets the same key; on success cb gets that key, otherwise false with null, and
        // cb must not be null.
        String key = avatarUploadInfo.getFileName();
        String token = avatarUploadInfo.getUploadToken();

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    cb.doCallback(true, key);
                    Logger.d("upload success: " + key);
                } else {
                    cb.doCallback(false, null);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = Message.obtain();
                msg.obj = percent;
            }
        }, null));
    }

    // generate a custom message for send
    MicroClassCustomMessage generateAudioModel(User userModel, String path, SenderRole senderRole, MicroClassMessage.Area area) {
        // Any exception, including a missing or unreadable duration, makes the method return null;
        // only IOExceptions from opening or reading the file are caught inside, and they leave the
        // length unset.
        try {
            MicroClassCustomMessage message = new MicroClassCustomMessage();

            VoiceMessageContent voiceMessageContent = new VoiceMessageContent();
            // The content is the local file path at this point; the upload step is what later
            // associates the clip with a remote key.
            voiceMessageContent.setContent(path);
            FileInputStream fis = null;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                fis = new FileInputStream(path);
                mmr.setDataSource(fis.getFD());
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is in milliseconds; a null or non-numeric value throws
                // here and is caught by the outer catch, which returns null.
                int millSecond = Integer.parseInt(durationStr);
                int audioLength = millSecond / 1000;
                // Whole seconds are clamped to 1..59, for example 750 ms becomes 0 and then 1,
                // 72,000 ms becomes 72 and then 59, and 12,400 ms becomes 12.
                if (audioLength < 1) {
                    audioLength = 1;
                } else if (audioLength > 59) {
                    audioLength = 59;
                }
                voiceMessageContent.setLength(audioLength);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // The stream and retriever are released even when reading fails; an IOException
                // from close goes to the outer catch and yields null.
                if (fis != null) {
                    fis.close();
                }
                mmr.release();
            }

            // Audio content is the Gson JSON of VoiceMessageContent (path plus length), which
            // decodeContent reads back with the same class.
            String contentString = GsonUtil.getGson().toJson(voiceMessageContent);

            message.setContent(contentString);
            message.setMessageType(MicroClassCustomMessage.MessageType.AUDIO);

            // Senders carry the IM user id from LollyIMManager, not the app user id, along with
            // the avatar and nickname of the given user.
            MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                    userModel.getAvatarAddress(),
                    userModel.getNickname(),
                    senderRole,
                    area);

            message.setSender(sender);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private MicroClassCustomMessage generateTextModel(User userModel, String text, SenderRole senderRole, MicroClassMessage.Area area) {
        MicroClassCustomMessage mcMessage = new MicroClassCustomMessage();
        // Text is Base64-encoded with DEFAULT flags using the platform default charset (UTF-8 on
        // Android); decodeContent reverses it with the same flag.
        mcMessage.setContent(Base64.encodeToString(text.getBytes(), Base64.DEFAULT));
        mcMessage.setMessageType(MicroClassCustomMessage.MessageType.TEXT);

        MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                userModel.getAvatarAddress(),
                userModel.getNickname(),
                senderRole,
                area);
        mcMessage.setSender(sender);
        return mcMessage;
    }

    private MicroClassCustomMessage generateQuestionModel(User userModel, String text, List<String> urls, SenderRole senderRole, MicroClassMessage.Area area) {
        MicroClassCustomMessage mcMessage = new MicroClassCustomMessage();
        QuestionMessageContent questionMessageContent = new QuestionMessageContent();
        // Only the question text is Base64-encoded; the image URLs stay plain inside the JSON, and
        // decodeContent decodes just the text field.
        questionMessageContent.setContent(Base64.encodeToString(text.getBytes(), Base64.DEFAULT));
        questionMessageContent.setImageUrls(urls);
        mcMessage.setContent(GsonUtil.getGson().toJson(questionMessageContent));
        mcMessage.setMessageType(MicroClassCustomMessage.MessageType.QUESTION);

        MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                userModel.getAvatarAddress(),
                userModel.getNickname(),
                senderRole,
                area);
        mcMessage.setSender(sender);
        return mcMessage;
    }

    private MicroClassCustomMessage generatePptModel(User userModel, String url, SenderRole senderRole, MicroClassMessage.Area area) {
        MicroClassCustomMessage mcMessage = new MicroClassCustomMessage();
        PptMessageContent pptMessageContent = new PptMessageContent();
        pptMessageContent.setUrl(url);
        // New slide messages always point at index 0, the first page.
        pptMessageContent.setIndex(0);
        mcMessage.setContent(GsonUtil.getGson().toJson(pptMessageContent));
        mcMessage.setMessageType(MicroClassCustomMessage.MessageType.PPT);

        MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                userModel.getAvatarAddress(),
                userModel.getNickname(),
                senderRole,
                area);
        mcMessage.setSender(sender);
        return mcMessage;
    }

    /**
     * Rewards always go to the doctor area, whatever the sender's own area; sendReward also forces
     * the model's area to DOCTOR so the stored row and the payload agree.
     */
    private MicroClassCustomMessage generateRewardModel(User userModel, int amount, SenderRole senderRole) {
        MicroClassCustomMessage mcMessage = new MicroClassCustomMessage();
        RewardMessageContent rewardMessageContent = new RewardMessageContent();
        rewardMessageContent.setAmount(amount);
        // The reward payload records the sender's IM id and nickname separately from the sender
        // block, so the payload alone names who gave it.
        rewardMessageContent.setFromUser(LollyIMManager.getImUserId());
        rewardMessageContent.setNickname(userModel.getNickname());

        mcMessage.setContent(GsonUtil.getGson().toJson(rewardMessageContent));
        mcMessage.setMessageType(MicroClassCustomMessage.MessageType.REWARD);

        MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                userModel.getAvatarAddress(),
                userModel.getNickname(),
                senderRole,
                MicroClassMessage.Area.DOCTOR);
        mcMessage.setSender(sender);
        return mcMessage;
    }

    private MicroClassCustomMessage generateDeleteModel(User userModel, String messageId, SenderRole senderRole, MicroClassMessage.Area area) {
        MicroClassCustomMessage mcMessage = new MicroClassCustomMessage();
        DeleteMessageContent deleteMessageContent = new DeleteMessageContent();
        // The delete payload carries the deleting user's IM id and the UId of the message being
        // removed.
        deleteMessageContent.setEncodedUserId(LollyIMManager.getImUserId());
        deleteMessageContent.setOriginMessageId(messageId);
        mcMessage.setContent(GsonUtil.getGson().toJson(deleteMessageContent));
        mcMessage.setMessageType(MicroClassCustomMessage.MessageType.DELETE);

        MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                userModel.getAvatarAddress(),
                userModel.getNickname(),
                senderRole,
                area);
        mcMessage.setSender(sender);
        return mcMessage;
    }

    private MicroClassCustomMessage generateLikeModel(User userModel, String messageId, SenderRole senderRole, MicroClassMessage.Area area) {
        MicroClassCustomMessage mcMessage = new MicroClassCustomMessage();
        LikeMessageContent likeMessageContent = new LikeMessageContent();
        // The like payload carries only the liked message's UId; it is sent as a status message,
        // so the like itself is never stored locally.
        likeMessageContent.setOriginMessageId(messageId);
        mcMessage.setContent(GsonUtil.getGson().toJson(likeMessageContent));
        mcMessage.setMessageType(MicroClassCustomMessage.MessageType.LIKE);

        MicroClassSender sender = new MicroClassSender(LollyIMManager.getImUserId(),
                userModel.getAvatarAddress(),
                userModel.getNickname(),
                senderRole,
                area);
        mcMessage.setSender(sender);
        return mcMessage;
    }

    public List<MicroClassMessageModel> convertMessage(List<MicroClassMessage> messList, User userModel, MicroClassInformation mcInfo) {
        // Converts server messages one to one, in the same order; an empty input gives an empty
        // list.
        List<MicroClassMessageModel> messageList = new LinkedList<>();
        for (MicroClassMessage microClassMessage : messList) {
            messageList.add(convertMessage(microClassMessage, userModel, mcInfo));
        }
        return messageList;
    }

    private MicroClassMessageModel convertMessage(MicroClassMessage microClassMessage, User userModel, MicroClassInformation mcInfo) {
        MicroClassCustomMessage mcCustomMessage = new MicroClassCustomMessage();
        // Server audio rows keep the remote content and the length in separate columns, so they
        // are repacked into AudioMessageContent JSON to match what decodeContent expects; other
        // types keep the server content as is.
        if (microClassMessage.getType() == MicroClassCustomMessage.MessageType.AUDIO.getValue()) {
            AudioMessageContent audioMessageContent = new AudioMessageContent();
            audioMessageContent.setContent(microClassMessage.getContent());
            audioMessageContent.setLength(microClassMessage.getAudioLength());
            mcCustomMessage.setContent(GsonUtil.getGson().toJson(audioMessageContent));
        } else {
            mcCustomMessage.setContent(microClassMessage.getContent());
        }
        // The type is stored twice, as an enum on the payload and as an int on the model; the int
        // is what DAO queries such as getAllMessage filter on.
        mcCustomMessage.setMessageType(MicroClassCustomMessage.MessageType.fromValue(microClassMessage.getType()));
        MicroClassSender sender = new MicroClassSender();
        sender.setRole(SenderRole.fromValue(microClassMessage.getSenderRole()));
        sender.setAvatarAddress(microClassMessage.getAvatarAddress());
        sender.setArea(MicroClassMessage.Area.fromValue(microClassMessage.getArea()));
        sender.setNickname(microClassMessage.getNickname());
        mcCustomMessage.setSender(sender);
        MicroClassMessageModel message = new MicroClassMessageModel();
        message.setMessageType(microClassMessage.getType());
        // The server timestamp is converted to milliseconds so history sorts and compares with
        // live messages, whose receivedTime is already in milliseconds.
        message.setReceivedTime(TimeUtil.getTimeInMillis(microClassMessage.getTimestamp()));
        // Only the current user's own messages are marked SELF and read; other rows keep the model
        // defaults.
        if (microClassMessage.getUserId() == userModel.getId()) {
            message.setViewType(ViewType.SELF.getValue());
            message.setRead(true);
        }
        message.setContentByMessage(mcCustomMessage);
        // The IM server message id becomes newUId, the same key live messages get, so history and
        // live copies of one message share a key and syncDeleteMessage can match deletions by it.
        message.setNewUId(microClassMessage.getImServerMsgId());
        message.setLikeCount(microClassMessage.getLikeCount());
        message.setArea((int) microClassMessage.getArea());

        // The target id comes from the class's IM group id, not the targetId field, so this
        // conversion also works for a class other than the current session.
        message.setTargetId(mcInfo.getMicroClass().getImServerGroupId());
        message.setFamilyMemberId(userModel.getSelfMemberId());
        return message;
    }

    /**
     * Returns a per-type object: a String for TEXT, a full image path for IMAGE, and a parsed
     * content object for the JSON types. OUTER, unknown types and JSON parse failures give null,
     * so callers must cast by type and check for null.
     */
    public Object decodeContent(MicroClassMessageModel messageModel) {
        Object decoded;
        MicroClassCustomMessage mcMessage = messageModel.getMessage();
        switch (mcMessage.getMessageType()) {
            case TEXT:
                // TEXT has no try block, so malformed Base64 throws to the caller instead of
                // returning null.
                byte[] bytes = Base64.decode(mcMessage.getContent().getBytes(), Base64.DEFAULT);
                decoded = new String(bytes);
                break;
            case AUDIO:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), VoiceMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case IMAGE:
                // IMAGE content is a stored key, and Utils expands it to the displayable path.
                decoded = Utils.getImageFullPath(mcMessage.getContent());
                break;
            case LIKE:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), LikeMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case TRANSFER:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), TransmitMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case DELETE:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), DeleteMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case CONTROL:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), ControlMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case STATISTICS:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), MicroClassUpdateMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case PPT:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), PptMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case REWARD:
                try {
                    decoded = GsonUtil.getGson().fromJson(mcMessage.getContent(), RewardMessageContent.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case QUESTION:
                try {
                    // The parsed object is assigned before decoding, but any exception during
                    // decoding resets the result to null, so a question never comes back half
                    // decoded.
                    QuestionMessageContent content = GsonUtil.getGson().fromJson(mcMessage.getContent(), QuestionMessageContent.class);
                    decoded = content;
                    byte[] bytesQues = Base64.decode(content.getContent().getBytes(), Base64.DEFAULT);
                    String orgString = new String(bytesQues);
                    content.setContent(orgString);
                } catch (Exception e) {
                    e.printStackTrace();
                    decoded = null;
                }
                break;
            case OUTER:
            default:
                decoded = null;
                break;
        }
        return decoded;
    }

    /****************************************  MicroClass Data Store Operation(Local)  *****************************************************/
    String getVoiceFile(Context context, MicroClassMessageModel message) {
        // Voice files live under Constants' audio path as <UId>.amr; without a UId the current
        // time in milliseconds is used instead, for example 1700000000000.amr, so those names are
        // not stable across calls.
        String file;
        if (TextUtils.isEmpty(message.getNewUId())) {
            file = Constants.getAudioPath(context) + System.currentTimeMillis() + ".amr";
        } else {
            file = Constants.getAudioPath(context) + message.getNewUId() + ".amr";
        }
        return file;
    }

    String getTemMessageId() {
        // Temporary UId for an outgoing message until RongCloud confirms it; sendMessageByRong
        // replaces it with the server UId on success.
        return "micro_class_model_id" + System.currentTimeMillis();
    }

    public void syncHistoricDataWithServer(Context context, MicroClassInformation mcInfo, int lowerTime, int largerTime, int mcId, User userModel, int area, final Callback cb) {
        // Requests up to 1,000,000 messages in ascending order between the two time bounds, which
        // in practice fetches the whole range in one call.
        MicroClassManager.getInstance().getHistoricMessageList(context, mcId, userModel.getId(), lowerTime, largerTime, 1000000, area, true, new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    @SuppressWarnings("unchecked")
                    List<MicroClassMessage> microClassMessageList = (List<MicroClassMessage>) obj;
                    // An empty or null list reports false, just like a failed request, so callers
                    // cannot tell "nothing new" from an error by the result alone.
                    if (microClassMessageList != null && microClassMessageList.size() != 0) {
                        Logger.d("sync received messages: " + microClassMessageList.size());
                        List<MicroClassMessageModel> messageList = MicroClassManager.getInstance().convertMessage(microClassMessageList, userModel, mcInfo);
                        // Bulk insert with no duplicate check, so syncing an overlapping time
                        // range again can store the same messages twice.
                        MicroClassManager.getInstance().saveMessage(messageList);
                        if (cb != null) {
                            cb.doCallback(true, null);
                        }
                    } else {
                        Logger.d("no user historic message received");
                        if (cb != null) {
                            cb.doCallback(false, null);
                        }
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                }
            }
        });
    }

    public void syncDeleteMessage(Context context, final MicroClassInformation microClassInformation, final Callback cb) {
        // Uses the userModel field set by init for the user id and for the member whose rows are
        // deleted, so init must have run.
        MicroClassManager.getInstance().getDeleteMessageList(context, microClassInformation.getMicroClass().getId(), userModel.getId(), new Callback() {
            @Override
            public void doCallback(Boolean result, Object obj) {
                if (result) {
                    // The unchecked cast relies on getDeleteMessageList passing the list body on
                    // success; converting the list gives each entry the newUId that deleteMessage
                    // matches on.
                    List<MicroClassMessageModel> messageList = MicroClassManager.getInstance().convertMessage((List<MicroClassMessage>) obj, userModel, microClassInformation);
                    for (MicroClassMessageModel messageModel : messageList) {
                        deleteMessage(userModel.getSelfMemberId(), messageModel.getNewUId());
                    }

                    if (cb != null) {
                        cb.doCallback(true, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                }
            }
        });
    }

    /****************************************  MicroClass Send Message (RongCloud)  *****************************************************/
    private void sendMessage(final MicroClassMessageModel messageModel) {
        // Each fresh send starts with a retry count of 0, so a message that failed earlier gets
        // the full set of retries again when resent.
        messageModel.setSendFailedRetryTimes(0);
        sendMessageByRong(messageModel);
    }

    public void resend(final MicroClassMessageModel messageModel) {
        // Audio goes through the upload path, which skips the upload when getHasUpload is already
        // true; all other types are only re-sent over IM.
        if (messageModel.getMessageType() == MicroClassCustomMessage.MessageType.AUDIO.getValue()) {
            sendVoiceMessage(messageModel);
        } else {
            sendMessage(messageModel);
        }
    }

    private void sendMessageByRong(final MicroClassMessageModel messageModel) {
        // Always sends to a GROUP conversation identified by the model's targetId; the typed
        // payload is the model's MicroClassCustomMessage.
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP,
                messageModel.getTargetId(), messageModel.getMessage(), "", "",
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {
                        Logger.d("send message onAttached with messageId: " + message.getUId());
                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        Logger.d("send message success with messageId: " + message.getUId());
                        // The server UId replaces the temporary "micro_class_model_id…" id before
                        // listeners are told, so onSuccess receivers see the final key.
                        messageModel.setNewUId(message.getUId());
                        notifySuccess(messageModel);
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        // Retries immediately on each error while the count is below 3: with a
                        // count of 0, 1 and 2 it resends, so there are up to four attempts in
                        // total before listeners get onError once.
                        if (messageModel.getSendFailedRetryTimes() < 3) {
                            Logger.d("send failed retry: " + messageModel.getNewUId());
                            messageModel.setSendFailedRetryTimes(messageModel.getSendFailedRetryTimes() + 1);
                            sendMessageByRong(messageModel);
                        } else {
                            Logger.d("send message error: " + errorCode.getMessage());
                            notifyError(messageModel);
                        }
                    }
                });
    }

    /****************************************  MicroClass Send Image  *****************************************************/
    public void uploadImages(Context context, final List<String> paths, final List<String> returnFilePaths, int startIndex, int userId, int mcId, final Handler handler, final Callback cb) {
        // A null path list does nothing, and cb is never called. Otherwise the cursor starts at
        // startIndex, so a batch can resume part way through, and a single upload token is fetched
        // for the whole batch.
        if (paths != null) {
            imageIndex = startIndex;
            microClassRestServer.getImageUploadToken(context, userId, mcId, new ICallback<UploadInfo>() {
                @Override
                public void onResponse(UploadInfo body, Response response) {
                    if (!response.isSuccessful()) {
                        cb.doCallback(false, null);
                    } else {
                        uploadImagesIteratively(paths, returnFilePaths, body, handler, cb);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    cb.doCallback(false, null);
                }
            });
        }
    }

    private void uploadImagesIteratively(final List<String> paths, final List<String> returnFilePaths, final UploadInfo uploadInfo, final Handler handler, final Callback cb) {
        // Uploads one path at a time and starts the next only from the previous completion, so
        // keys are added to returnFilePaths in path order.
        if (imageIndex < paths.size()) {
            // Per-file progress goes to a new Handler, not the caller's handler, which gets only
            // completion messages.
            startUpload(paths.get(imageIndex), uploadInfo, new Handler(), new Callback() {
                @Override
                public void doCallback(Boolean result, Object obj) {
                    if (result) {
                        returnFilePaths.add(obj.toString());
                        if (handler != null) {
                            Message msg = Message.obtain();
                            // The caller's handler gets the index of the image that just finished,
                            // sent before the cursor advances.
                            msg.obj = imageIndex;
                            handler.sendMessage(msg);
                        }
                        imageIndex++;
                        if (imageIndex < paths.size()) {
                            uploadImagesIteratively(paths, returnFilePaths, uploadInfo, handler, cb);
                        } else {
                            cb.doCallback(true, null);
                        }
                    } else {
                        // On failure cb gets the index of the failed path, which is the startIndex
                        // that would resume from that image; keys already uploaded stay in
                        // returnFilePaths.
                        cb.doCallback(false, imageIndex);
                    }
                }
            });
        } else {
            // Reached when startIndex is already at or past the end, for example startIndex 3 with
            // three paths, which reports success without uploading.
            cb.doCallback(true, null);
        }
    }

    private void startUpload(String path, UploadInfo uploadInfo, final Handler handler, final Callback cb) {
        // Each image gets a unique key, the server prefix plus a random UUID plus "_android.jpg",
        // so several images can share one token without overwriting each other.
        String key = uploadInfo.getFileName() + UUID.randomUUID() + "_android.jpg";
        String token = uploadInfo.getUploadToken();

        UploadManager uploadManager = new UploadManager();
        uploadManager.put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    // On success cb gets the Qiniu key, which is what the caller stores as the
                    // image's path; on failure it gets Qiniu's error text.
                    cb.doCallback(true, key);
                } else {
                    cb.doCallback(false, info.error);
                    Logger.i("upload image failure: " + info.error);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                Message msg = Message.obtain();
                msg.obj = percent;
                // Progress is a fraction from Qiniu, boxed as a Double in msg.obj and posted on
                // every progress callback.
                handler.sendMessage(msg);
            }
        }, null));
    }

    /****************************************  MicroClass PPT  *****************************************************/

    public void getPptList(Context context, int userId, int mcId, final Callback cb) {
        // On success cb gets the slide list; a rejected response gives null and a transport
        // failure gives the Throwable.
        microClassRestServer.getPptList(context, userId, mcId, new ICallback<List<MicroClassPpt>>() {
            @Override
            public void onResponse(List<MicroClassPpt> body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public void uploadPptList(Context context, int userId, int mcId, List<MicroClassPpt> ppts, final Callback cb) {
        // Submits the whole slide list in one request; the results follow the same false/null,
        // false/Throwable and true/body pattern as the other wrappers.
        microClassRestServer.uploadPptList(context, userId, mcId, ppts, new ICallback<Void>() {
            @Override
            public void onResponse(Void body, Response response) {
                if (!response.isSuccessful()) {
                    if (cb != null) {
                        cb.doCallback(false, null);
                    }
                } else {
                    if (cb != null) {
                        cb.doCallback(true, body);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (cb != null) {
                    cb.doCallback(false, t);
                }
            }
        });
    }

    public void getWechatQRTicket(Context context, int userId, int mcId, ICallback<WechatSubscribeTicket> callback) {
        // Passes the typed callback straight through, so response handling is left to the caller.
        microClassRestServer.getWechatQRTicket(context, userId, mcId, callback);
    }

    public void getInvitedFriends(Context context, int userId, int mcId, ICallback<List<WechatSubscriber>> callback) {
        microClassRestServer.getInvitedFriends(context, userId, mcId, callback);
    }

    public List<MicroClassPpt> generatePpt(List<String> photos, int mcId) {
        // Builds one slide record per photo URL for the given class, in input order, ready for
        // uploadPptList.
        List<MicroClassPpt> pptList = new LinkedList<>();
        for (String photo : photos) {
            MicroClassPpt ppt = new MicroClassPpt();
            ppt.setMcId(mcId);
            ppt.setUrl(photo);
            pptList.add(ppt);
        }
        return pptList;
    }

    /****************************************  MicroClass Service Broadcast  *****************************************************/
    public void messageLike(String messageId) {
        // Likes are status messages: they are announced and sent but never inserted into the local
        // DAO.
        MicroClassCustomMessage customMessage = MicroClassManager.getInstance().generateLikeModel(userModel, messageId, senderRole, sendArea);
        sendMessage(customMessage, null, true);
    }

    public void sendPpt(String url) {
        MicroClassCustomMessage customMessage = MicroClassManager.getInstance().generatePptModel(userModel, url, senderRole, sendArea);
        // Slides, questions and text are regular messages: they are stored before sending and
        // carry sendArea.
        sendMessage(customMessage, null, false);
    }

    public void sendQuestion(String content, List<String> urls) {
        MicroClassCustomMessage customMessage = MicroClassManager.getInstance().generateQuestionModel(userModel, content, urls, senderRole, sendArea);
        sendMessage(customMessage, null, false);
    }

    public void sendText(String text) {
        MicroClassCustomMessage customMessage = MicroClassManager.getInstance().generateTextModel(userModel, text, senderRole, sendArea);
        sendMessage(customMessage, null, false);
    }

    public void sendReward(int amount) {
        MicroClassCustomMessage customMessage = MicroClassManager.getInstance().generateRewardModel(userModel, amount, senderRole);
        // The area is passed explicitly as DOCTOR to match the reward payload's sender area.
        sendMessage(customMessage, MicroClassMessage.Area.DOCTOR, false);
    }

    public void sendDelete(String messageId) {
        MicroClassCustomMessage customMessage = MicroClassManager.getInstance().generateDeleteModel(userModel, messageId, senderRole, sendArea);
        // Deletes are status messages like likes, so only the IM broadcast and send listeners see
        // them.
        sendMessage(customMessage, null, true);
    }

    private void sendMessage(MicroClassCustomMessage customMessage, MicroClassMessage.Area area, boolean statusMessage) {
        // Builds the local model for an outgoing message: a temporary UId, SELF view type, the
        // current time and SENDING status, so the UI can show it before the IM round trip.
        MicroClassMessageModel message = new MicroClassMessageModel();
        message.setStatusMessage(statusMessage);
        message.setContentByMessage(customMessage);
        message.setNewUId(MicroClassManager.getInstance().getTemMessageId());
        message.setViewType(ViewType.SELF.getValue());
        // A null area falls back to sendArea; rewards pass DOCTOR explicitly.
        if (area != null) {
            message.setArea((int) area.getValue());
        } else {
            message.setArea((int) sendArea.getValue());
        }
        message.setReceivedTime(System.currentTimeMillis());
        message.setMessageSending(MicroClassMessageView.MessageSendingStatus.SENDING);
        message.setMessageType(customMessage.getMessageType().getValue());

        message.setTargetId(targetId);
        message.setFamilyMemberId(userModel.getSelfMemberId());
        // Only non-status messages get a DAO row, and its id is written back so that listeners and
        // later saveMessage calls update the same row.
        if (!statusMessage) {
            message.setId((int) messageModelDao.insert(message));
        }

        // onStart fires before the network send, so listeners always see start before success or
        // error.
        notifyStart(message);
        sendMessage(message);
    }

    /****************************************  MicroClass Utils  *****************************************************/

    private void notifyStart(MicroClassMessageModel messageModel) {
        // Notifications are synchronous and run in registration order, on whatever thread
        // triggered them, which includes RongCloud and Qiniu callback threads.
        if (sendMessageListenList.size() > 0) {
            for (ISendMessageListen sendMessageListen : sendMessageListenList) {
                sendMessageListen.onStart(messageModel);
            }
        }
    }

    private void notifySuccess(MicroClassMessageModel messageModel) {
        if (sendMessageListenList.size() > 0) {
            for (ISendMessageListen sendMessageListen : sendMessageListenList) {
                sendMessageListen.onSuccess(messageModel);
            }
        }
    }

    private void notifyError(MicroClassMessageModel messageModel) {
        if (sendMessageListenList.size() > 0) {
            for (ISendMessageListen sendMessageListen : sendMessageListenList) {
                sendMessageListen.onError(messageModel);
            }
        }
    }

    /****************************************  MicroClass Getter & Setter  *****************************************************/

    public int getMcId() {
        return mcId;
    }

    public void setMcId(int mcId) {
        // Changing mcId here leaves the display group loaded by init in place, so endClass would
        // save those times under the new id.
        this.mcId = mcId;
    }

    public void setUserModel(User userModel) {
        this.userModel = userModel;
    }

    public McReceivedMessageManager getMessageManager() {
        return messageManager;
    }

    public void registerSendMessageListen(ISendMessageListen listen) {
        // No duplicate check: registering the same listener twice makes it fire twice per event.
        sendMessageListenList.add(listen);
    }

    public void registerReceiveMessageListen(IReceiveMessageListen listen) {
        receiveMessageListenList.add(listen);
    }

    public void removeSendMessageListen(ISendMessageListen listen) {
        // Removes only the first occurrence; a listener that was registered twice stays registered
        // once.
        if (sendMessageListenList.contains(listen)) {
            sendMessageListenList.remove(listen);
        }
    }

    public void removeReceiveMessageListen(IReceiveMessageListen listen) {
        if (receiveMessageListenList.contains(listen)) {
            receiveMessageListenList.remove(listen);
        }
    }

    public MicroClassVoiceManager getVoiceManager() {
        return voiceManager;
    }

    public void saveMessage(MicroClassMessageModel model) {
        // A model with a DAO id (getModelId greater than 0) is updated in place; otherwise it is
        // inserted and its new id is written back. Null is ignored.
        if (model != null) {
            getMessage(userModel.getSelfMemberId(), model.getNewUId());
            if (model.getModelId() > 0) {
                messageModelDao.update(model);
            } else {
                model.setId((int) messageModelDao.insert(model));
            }
        }
    }

    private void saveMessage(List<MicroClassMessageModel> modelList) {
        // Inserts the whole list in one DAO call; null or empty lists are skipped.
        if (modelList != null && modelList.size() > 0) {
            messageModelDao.insert(modelList.toArray(new MicroClassMessageModel[modelList.size()]));
        }
    }

    public void deleteMessage(int fid, String mid) {
        // Deletes by message UId within one family member's rows, so other members' copies of the
        // same message stay.
        messageModelDao.deleteMessage(mid, fid);
    }

    public List<MicroClassMessageModel> getLocalMessage(long timestamp, int count, boolean down, String groupId, int familyMemberId, MicroClassMessage.Area area) {
        // The down flag chooses the DAO query that pages in the other direction from the
        // timestamp; both return at most count rows for this group, member and area.
        return down ? messageModelDao.getMessageListDown(timestamp, count, groupId, familyMemberId, area.getValue()) : messageModelDao.getMessageList(timestamp, count, groupId, familyMemberId, area.getValue());
    }

    public List<MicroClassMessageModel> getAllMessage(int messageType, String groupId, int familyMemberId, MicroClassMessage.Area area) {
        // Returns every stored message of one type for the group, member and area, for example all
        // slide messages in the doctor area.
        return this.messageModelDao.getAllMessage(messageType, groupId, familyMemberId, area.getValue());
    }

    public MicroClassMessageModel getMessage(int familyMemberId, String messageId) {
        // Looks up by message UId and family member; with a temporary or unknown id the DAO's own
        // result for a miss is returned.
        return this.messageModelDao.getMessage(messageId, familyMemberId);
    }

    public void setViewPoint(Context context, User userModel, long timestamp, int mcId) {
        // The file name varies per class and per member, for example mcId 12 and member 7 give
        // "12MC_MESSAGE_VIEW_POINT7", and apply writes asynchronously.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(mcId + MC_MESSAGE_VIEW_POINT + userModel.getSelfMemberId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(MC_MESSAGE_VIEW_POINT, timestamp);
        editor.apply();
    }

    public long getViewPoint(Context context, User userModel, int mcId) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(mcId + MC_MESSAGE_VIEW_POINT + userModel.getSelfMemberId(), Context.MODE_PRIVATE);
        // Returns 0 when no view point has been saved for this class and member.
        return mySharedPreferences.getLong(MC_MESSAGE_VIEW_POINT, 0);
    }

    public void setPreviewPptIndex(Context context, int index, int mcId) {
        // Keyed only by mcId, with no member part, unlike the view point and display times.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(mcId + MC_PREVIEW_PPT_INDEX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(MC_PREVIEW_PPT_INDEX, index);
        editor.apply();
    }

    public int getPreviewPptIndex(Context context, int mcId) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(mcId + MC_PREVIEW_PPT_INDEX, Context.MODE_PRIVATE);
        // Returns -1 when no slide has been previewed yet, which callers can tell apart from slide
        // 0.
        return mySharedPreferences.getInt(MC_PREVIEW_PPT_INDEX, -1);
    }

    private void setDisplayGroup(Context context, User userModel, int mcId, MessageDisplayGroup displayGroup) {
        // Stores both areas' bounds as one JSON string, which getDisplayGroup parses with the same
        // Gson instance.
        SharedPreferences mySharedPreferences = context.getSharedPreferences(mcId + MC_MESSAGE_DISPLAY_TIME + userModel.getSelfMemberId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(MC_MESSAGE_DISPLAY_TIME, GsonUtil.getGson().toJson(displayGroup));
        editor.apply();
    }

    private MessageDisplayGroup getDisplayGroup(Context context, User userModel, int mcId) {
        SharedPreferences mySharedPreferences = context.getSharedPreferences(mcId + MC_MESSAGE_DISPLAY_TIME + userModel.getSelfMemberId(), Context.MODE_PRIVATE);
        String gson = mySharedPreferences.getString(MC_MESSAGE_DISPLAY_TIME, "");
        // An empty or missing entry gives null, which init replaces with a fresh group; a stored
        // value is parsed into MessageDisplayGroup with its saved times.
        return TextUtils.isEmpty(gson) ? null : GsonUtil.getGson().fromJson(gson, MessageDisplayGroup.class);
    }
}
