/*
 * Wraps a list of recommended workers; YouWillLike has exactly WorkerModel's fields and behaviour.
 */
package draravo.hefei.ah.com.draravo.model;

import java.util.List;

/**
 * 您可能喜欢
 */
public class YouWillLikeModel {
    private List<YouWillLike> data;

    public List<YouWillLike> getData() {
        return data;
    }

    public static class YouWillLike extends WorkerModel {
    }
}
