/*
 * Wraps the fragment_ai_ppt_template_v2 layout. The inflate methods build the view tree and hand
 * its root to bind. Bind looks up seventeen child views by id and passes them, with the root, to
 * the private constructor. The lookups run in a fixed order and stop at the first id that finds
 * nothing, so a broken layout fails at once with that id's resource name instead of leaving a
 * field null. The only state is the set of final view references, fixed at construction, so each
 * binding holds views of one tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.velritec.ppt.R;

/**
 * Typed handles to the views of the fragment_ai_ppt_template_v2 layout, all non-null once bound.
 */
public final class FragmentAiPptTemplateV2Binding {
  /**
   * Private and reached through getRoot. It is the same object bind received, cast to
   * LinearLayout.
   */
  private final LinearLayout root;

  /**
   * Typed only as View, so the layout may put any view class under this id without bind failing a
   * cast. The same holds for search, styleToggle, colorToggle, styleBar, colorBar and generate.
   */
  public final View back;

  /**
   * The cast in bind requires an EditText or a subclass here. A plain TextView under keyword
   * throws ClassCastException rather than the missing-id error.
   */
  public final EditText keyword;

  public final View search;

  public final RecyclerView hot;

  public final View styleToggle;

  public final TextView styleTitle;

  public final ImageView styleArrow;

  public final View colorToggle;

  public final TextView colorTitle;

  public final ImageView colorArrow;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  public final View styleBar;

  public final RecyclerView styleList;

  public final View colorBar;

  public final RecyclerView colorList;

  public final View generate;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentAiPptTemplateV2Binding(LinearLayout root, View back, EditText keyword, View search, RecyclerView hot, View styleToggle, TextView styleTitle, ImageView styleArrow, View colorToggle, TextView colorTitle, ImageView colorArrow, TabLayout tabLayout, ViewPager2 viewPager, View styleBar, RecyclerView styleList, View colorBar, RecyclerView colorList, View generate) {
    this.root = root;
    this.back = back;
    this.keyword = keyword;
    this.search = search;
    this.hot = hot;
    this.styleToggle = styleToggle;
    this.styleTitle = styleTitle;
    this.styleArrow = styleArrow;
    this.colorToggle = colorToggle;
    this.colorTitle = colorTitle;
    this.colorArrow = colorArrow;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.styleBar = styleBar;
    this.styleList = styleList;
    this.colorBar = colorBar;
    this.colorList = colorList;
    this.generate = generate;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent, so the root is neither attached nor given layout params by a container.
   */
  public static FragmentAiPptTemplateV2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAiPptTemplateV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root itself; with true it would
    // return parent, and bind would search the wrong tree and cast the wrong view. Parent only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_ai_ppt_template_v2, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id that finds no view. Throws ClassCastException
   * if a found view, or rootView itself, is not of the class its field needs.
   */
  public static FragmentAiPptTemplateV2Binding bind(View rootView) {
    // id always holds the view being looked up, so a failed lookup can name it.
    int id;
    // Each failed check breaks out of this labeled block, so the return inside it is reached only
    // when all seventeen lookups succeed.
    missingId: {
      id = R.id.back;
      View back = (View) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.keyword;
      EditText keyword = (EditText) rootView.findViewById(id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.search;
      View search = (View) rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.hot;
      RecyclerView hot = (RecyclerView) rootView.findViewById(id);
      if (hot == null) {
        break missingId;
      }

      id = R.id.style_toggle;
      View styleToggle = (View) rootView.findViewById(id);
      if (styleToggle == null) {
        break missingId;
      }

      id = R.id.style_title;
      TextView styleTitle = (TextView) rootView.findViewById(id);
      if (styleTitle == null) {
        break missingId;
      }

      id = R.id.style_arrow;
      ImageView styleArrow = (ImageView) rootView.findViewById(id);
      if (styleArrow == null) {
        break missingId;
      }

      id = R.id.color_toggle;
      View colorToggle = (View) rootView.findViewById(id);
      if (colorToggle == null) {
        break missingId;
      }

      id = R.id.color_title;
      TextView colorTitle = (TextView) rootView.findViewById(id);
      if (colorTitle == null) {
        break missingId;
      }

      id = R.id.color_arrow;
      ImageView colorArrow = (ImageView) rootView.findViewById(id);
      if (colorArrow == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = (ViewPager2) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.style_bar;
      View styleBar = (View) rootView.findViewById(id);
      if (styleBar == null) {
        break missingId;
      }

      id = R.id.style_list;
      RecyclerView styleList = (RecyclerView) rootView.findViewById(id);
      if (styleList == null) {
        break missingId;
      }

      id = R.id.color_bar;
      View colorBar = (View) rootView.findViewById(id);
      if (colorBar == null) {
        break missingId;
      }

      id = R.id.color_list;
      RecyclerView colorList = (RecyclerView) rootView.findViewById(id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.generate;
      View generate = (View) rootView.findViewById(id);
      if (generate == null) {
        break missingId;
      }

      // Example: if the layout lacks search, back and keyword are found, id is then set to
      // R.id.search, that lookup returns null, and control jumps past this return to the throw
      // below.
      return new FragmentAiPptTemplateV2Binding((LinearLayout) rootView, back, keyword, search, hot, styleToggle, styleTitle, styleArrow, colorToggle, colorTitle, colorArrow, tabLayout, viewPager, styleBar, styleList, colorBar, colorList, generate);
    }
    // Turns the numeric id into its readable resource name, in package:type/entry form, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
