/*
 * Combines two modules' generated binding mappers into one merged mapper that consults both.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.elmelix.vifitsdk.DataBinderMapperImpl());
    addMapper(new com.ellavik.myplexmusic.dev.DataBinderMapperImpl());
  }
}
