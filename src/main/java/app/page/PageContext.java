package app.page;

import app.data.DataEntity;

/** The data of one page. */
public final class PageContext {

    public final DataEntity dataEntity;

    public PageContext(final DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }
}
