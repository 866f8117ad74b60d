/*
 * Looks up image rows by id or by post id and type, through greenDAO queries built once and then
 * rebound for each call.
 */
package com.lv.jaltanex.dao.helper.impl;

import androidx.annotation.Nullable;

import com.lv.jaltanex.dao.entity.Images;
import com.lv.jaltanex.dao.gen.ImagesDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.Query;

public class DataHelperForImage extends AbstractDatabaseHelper<Images, Long> {

    /**
     * Static, so both queries are shared by all instances; the values used on the first build are
     * replaced by setParameter on each call.
     */
    private static Query<Images> sSelByImagesId;
    private static Query<Images> sSelListByPostsId;

    @Override
    protected AbstractDao<Images, Long> getAbstractDao() {
        return sDaoSession.getImagesDao();
    }


    @Nullable
    public List<Images> getImagesListByPostsId(int id, int type) {

        if (sSelListByPostsId == null) {
            sSelListByPostsId = queryBuilder()
                    .where(ImagesDao.Properties.Post_id.eq(id), ImagesDao.Properties.Type.eq(type))
                    .build();
        }
        // forCurrentThread gives each thread its own query copy, so setting parameters does not
        // disturb another thread using the shared query.
        return sSelListByPostsId.forCurrentThread().setParameter(0, id).setParameter(1, type)
                .list();
    }

    @Nullable
    public Images getImagesById(int ImageId) {
        if (sSelByImagesId == null) {
            sSelByImagesId = queryBuilder().where(ImagesDao.Properties.Id.eq(ImageId)).build();
        }
        return sSelByImagesId.forCurrentThread().setParameter(0, ImageId).unique();
    }
}
