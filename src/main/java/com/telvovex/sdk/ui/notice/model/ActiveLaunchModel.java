/*
 * Holds the launch entity for a LaunchView presenter and tells whether that entity is an image
 * notice.
 */
package com.telvovex.sdk.ui.notice.model;

import com.telvovex.sdk.ui.common.model.Presenter;
import com.telvovex.sdk.ui.notice.view.LaunchView;
import com.miralor.client.entity.KSAppActiveLaunchEntity;

public final class ActiveLaunchModel extends Presenter<LaunchView> {

    private KSAppActiveLaunchEntity entity;

    public ActiveLaunchModel(LaunchView page) {
        super(page);
        // Starts with an empty entity, so getEntity and isImageNotice have an object to work on
        // before setEntity is called.
        this.entity = new KSAppActiveLaunchEntity();
    }

    public final KSAppActiveLaunchEntity getEntity() {
        return this.entity;
    }

    public final void setEntity(KSAppActiveLaunchEntity entity) {
        this.entity = entity;
    }

    /**
     * True only when the flag's int value is exactly 2; any other value gives false.
     */
    public final boolean isImageNotice() {
        return (this.entity.getIsImageNotice().intValue() == 2);
    }
}
