/*
 * Holds one post: author id, title, body, image URLs, creation and update times, reply and follow
 * counts and a delete flag, plus an attached author snapshot and a follow flag. Equality and
 * hashing cover every field except userSnapshot and followFlag, so those two can change without
 * affecting how posts compare or hash. The mutable counts and the image list do take part, so
 * changing them alters the hash of a post already stored in a hash-based collection.
 */
package cn.belvatix.be.model.panax.posts;

import cn.belvatix.be.Getter;
import cn.belvatix.be.model.UserSnapshot;

import com.google.common.base.Objects;

import java.util.List;

public class PanaxPosts {
    private int id;
    private int userId;
    private String title;
    private String content;
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so edits
     * through either reference change this post's equality and hash.
     */
    private List<String> imgUrls;
    private int timestamp;
    private int updateTimestamp;
    private int replyNum; // 评论的数量
    private int followNum; // 关注的数量
    private boolean deleteFlag;
    private UserSnapshot userSnapshot;
    /**
     * Starts false; like userSnapshot, it is left out of equals and hashCode.
     */
    private boolean followFlag = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(int updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    @Getter(value = "deleteFlag")
    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public UserSnapshot getUserSnapshot() {
        return userSnapshot;
    }

    public void setUserSnapshot(UserSnapshot userSnapshot) {
        this.userSnapshot = userSnapshot;
    }

    @Getter(value = "followFlag")
    public boolean isFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(boolean followFlag) {
        this.followFlag = followFlag;
    }

    @Override
    public String toString() {
        return "PanaxPosts{" +
                "id=" + id +
                ", userId=" + userId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imgUrls=" + imgUrls +
                ", timestamp=" + timestamp +
                ", updateTimestamp=" + updateTimestamp +
                ", replyNum=" + replyNum +
                ", followNum=" + followNum +
                ", deleteFlag=" + deleteFlag +
                ", userSnapshot=" + userSnapshot +
                ", followFlag=" + followFlag +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals a plain PanaxPosts, even when
        // every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        PanaxPosts that = (PanaxPosts) o;
        // Guava Objects.equal treats two nulls as equal, so posts with null title, content or
        // imgUrls can still match; image lists must hold equal URLs in the same order.
        return id == that.id &&
                userId == that.userId &&
                timestamp == that.timestamp &&
                updateTimestamp == that.updateTimestamp &&
                replyNum == that.replyNum &&
                followNum == that.followNum &&
                deleteFlag == that.deleteFlag &&
                Objects.equal(title, that.title) &&
                Objects.equal(content, that.content) &&
                Objects.equal(imgUrls, that.imgUrls);
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, so equal posts hash alike; the ints and the boolean
        // are boxed into a varargs array on each call.
        return Objects.hashCode(id, userId, timestamp, updateTimestamp, replyNum, followNum,
                deleteFlag, title, content, imgUrls);
    }
}
