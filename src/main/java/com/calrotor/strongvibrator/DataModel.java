/*
 * Holds one post's content, id, subject, display time, topic and three counters as a plain bean.
 * Each field has a getter and a setter with no checks, so any value, null included, is stored as
 * given.
 */
package com.calrotor.strongvibrator;

/**
 * One post of the feed or of a discussion. post_time holds the relative-time text shown on the
 * row.
 */
public class DataModel {
    /**
     * These fields are package-private, so code in this package can read them without the getters.
     */
    String postContent, storyId, post_subject, post_time, post_topic;
    /**
     * The counters are long and stay 0 when their setter is never called, so a post built without
     * them shows zero likes, comments and views.
     */
    long like_count, comment_count, seen_count;

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getPost_subject() {
        return post_subject;
    }

    public void setPost_subject(String post_subject) {
        this.post_subject = post_subject;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }

    public String getPost_topic() {
        return post_topic;
    }

    public void setPost_topic(String post_topic) {
        this.post_topic = post_topic;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public long getComment_count() {
        return comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public long getSeen_count() {
        return seen_count;
    }

    public void setSeen_count(long seen_count) {
        this.seen_count = seen_count;
    }
}
