/*
 * Turns a layout resource id into its generated data-binding class for six layouts. The static
 * table maps each layout id to a small index, getDataBinder switches on that index and also checks
 * the root view's tag before building a binding. Layout ids outside the table give null.
 * collectDependencies names the androidx base-adapters mapper as the only other mapper.
 */
package bestplayer.freeplayer.videoplayer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityFullViewBinding;
import unnamed.ActivityLoginBinding;
import unnamed.DataBinderMapper;
import unnamed.DataBindingComponent;
import unnamed.FragmentFacebookBinding;
import unnamed.FragmentInstagramBinding;
import unnamed.ItemUserListBinding;
import unnamed.ItemsWhatsappViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so the indices start at 1 and 0 means the
   * layout is not handled here.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  static {
    layoutIds.put(R.layout.activity_full_view, 1);
    layoutIds.put(R.layout.activity_login, 2);
    layoutIds.put(R.layout.fragment_facebook, 3);
    layoutIds.put(R.layout.fragment_instagram, 4);
    layoutIds.put(R.layout.item_user_list, 5);
    layoutIds.put(R.layout.items_whatsapp_view, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_login maps to 2; any id not in the table maps to 0 and falls
    // through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A handled layout must have a tag. The tag must equal "layout/<layout name>_0" exactly, or
      // the matching case throws and names the tag it received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_full_view_0".equals(tag)) {
            return new ActivityFullViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_view is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_facebook_0".equals(tag)) {
            return new FragmentFacebookBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_facebook is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fragment_instagram_0".equals(tag)) {
            return new FragmentInstagramBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_instagram is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/item_user_list_0".equals(tag)) {
            return new ItemUserListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_list is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/items_whatsapp_view_0".equals(tag)) {
            return new ItemsWhatsappViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for items_whatsapp_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
    }
    return null;
  }
}
