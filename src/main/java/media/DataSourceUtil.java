package media;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The demo video's shared data sources: LocalVideoActivity builds dataSourceFactory once, from the
 * HTTP factory and the download cache here, under the lock on this class.
 */
public final class DataSourceUtil {
    public static CacheDataSource.Factory dataSourceFactory;
    private static Cache cache;

    public static DataSource.Factory getHttpDataSourceFactory(Context context) {
        return new DefaultHttpDataSource.Factory();
    }

    // One SimpleCache a folder: a second one on the same folder throws.
    public static synchronized Cache getCache(Context context) {
        if (cache == null) {
            cache = new SimpleCache(new File(context.getCacheDir(), "downloads"), new NoOpCacheEvictor(),
                    new StandaloneDatabaseProvider(context));
        }
        return cache;
    }
}
