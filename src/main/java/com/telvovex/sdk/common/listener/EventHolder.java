package com.telvovex.sdk.common.listener;

import android.content.Context;

import com.miralor.client.entity.KSBaseEntity;

import java.util.List;

/**
 *  事件的载体，包装着事件类型，事件监听器及事件处理后要传出的消息对象。
 */
public final class EventHolder<T extends KSBaseEntity> {

    /** event listener */
    private NoxEventListener<T> listener;

    /** context */
    private Context context;

    /** event type (@link NoxEvent) */
    private int type;

    /** event object message */
    private T object;

    /** event object array message */
    private List<T> objectList;

    /** event message */
    private String message;

    /**
     * Create EventHolder
     *
     * @param listener NoxEventListener
     */
    public EventHolder(NoxEventListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Create EventHolder
     *
     * @param context  current Context
     * @param object   event object message
     * @param listener event listener
     */
    public EventHolder(Context context, T object, NoxEventListener<T> listener) {
        this.context = context;
        // The object argument is kept, so an event built from this holder carries
        // it until setObject is called.
        this.object = object;
        this.listener = listener;
    }

    /**
     * Create EventHolder
     *
     * @param type     event type (@link {NoxEvent})
     * @param object   event object message
     * @param listener event listener
     */
    public EventHolder(int type, T object, NoxEventListener<T> listener) {
        this.type = type;
        this.object = object;
        this.listener = listener;
    }

    /**
     * @param object   event object message
     * @param listener event listener
     */
    public EventHolder(T object, NoxEventListener<T> listener) {
        this.object = object;
        this.listener = listener;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final Context getContext() {
        return context;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final T getObject() {
        return object;
    }

    public final void setObject(T object) {
        this.object = object;
    }

    public final void setObjectList(List<T> objectList) {
        this.objectList = objectList;
    }

    public final NoxEventListener<T> getListener() {
        return listener;
    }

    /**
     * Does nothing when no listener was given, so callers need not check for null first.
     */
    public final void dispatch(NoxEvent<T> event) {
        if(this.listener != null) {
            this.listener.finish(event);
        }
    }

    /**
     * Type defaults to 0 when the holder was created without one and setType was never called.
     */
    public final NoxEvent<T> buildEvent() {
        NoxEvent<T> event = new NoxEvent<T>(type);
        // An empty message is treated like null and never copied onto the event.
        if (message != null && !message.equals("")) {
            event.setMessage(message);
        }
        event.setObject(object);
        // The list is passed by reference, so later changes to it show up in the built event.
        event.setObjectList(objectList);
        return event;
    }

}
