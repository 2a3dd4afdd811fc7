package resources;

import com.velritec.ppt.R;

/**
 * Navigation graphs (in res/xml).
 */
public final class NavRes {
    public static final int aiPptGraph = R.xml.ai_ppt_graph;
}
