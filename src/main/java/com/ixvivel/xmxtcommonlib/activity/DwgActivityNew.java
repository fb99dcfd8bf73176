/*
 * Shows a CAD drawing through TeighaDwgView and the TeighaDWGJni calls, lets the user place and
 * delete marker points on it, and returns their drawing coordinates to the caller. onCreate reads
 * the path, the marker string and the mode flag from the intent, adds the view, and queues init
 * through the view's queueEvent; init opens the file and posts messages that rebuild markers from
 * an "x,y|x,y" string. Touches drive pan, double-tap orbit, pinch zoom and three-finger rotation,
 * and also add or delete markers. Picking another file tears the document down and rebuilds the
 * view on mPdHandler's thread, while a waiting thread closes the progress dialog. saveDatas writes
 * markerPoints back into the result intent.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.commonlib.util.FileUtil;
import com.ixvivel.commonlib.view.SimpleDialog;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.MarkerPoint;
import com.ixvivel.xmxtcommonlib.view.FileSelect;
import com.opendesign.android.TeighaDWGJni;
import com.opendesign.android.TeighaDwgView;

import java.util.ArrayList;
import java.util.List;

public class DwgActivityNew extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /*
     * CAD Drawing
     */
    private TeighaDwgView mGLSurfaceView;
    /**
     * Progress dialog for the current load; showProgressDialog replaces it, and messages 2184 or
     * 111 dismiss it.
     */
    private ProgressDialog mPd;


    /**
     * Path and name of the drawing now loaded; both are replaced when another file is picked and
     * both go into the result intent.
     */
    private String mFilePath,mFileName;
    private Button btn_alter_drawings, btn_confirm;
    private ImageButton ibtn_add_markers;
    private RelativeLayout rel_sure;
    private LinearLayout mLayout;
    /**
     * Markers as "x,y" pairs joined by "|", e.g. "10.5,20|3,4" gives two markers; set to null
     * after a file switch, so the next initPoint adds none.
     */
    private String mPointXY;
    /**
     * Mode from the caller: 1 hides the edit buttons and blocks deleting and saving; 3 also hides
     * the confirm bar.
     */
    private int flag;
    /**
     * Each entry pairs a native shape id with its drawing coordinates; the list index is what
     * message 105 carries.
     */
    private List<MarkerPoint> markerPoints;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent by init right after opening; initPoint runs here directly, whereas the 111 path
            // queues it on the view.
            if(msg.what==39321){
                initPoint();
            }else if(msg.what==2184) {
                mPd.dismiss();
                // Arrives two seconds after init; only names not ending in ".dwg" or ".DWG" are
                // zoomed to extents.
                if(!mFilePath.endsWith(".dwg") && !mFilePath.endsWith(".DWG")) {
                    mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            TeighaDWGJni.zoomExtents();
                        }
                    });
                }
            }
        }
    };
    /**
     * Receives messages from touch handling, from the file switch and from the waiter thread;
     * getmPdHandler exposes it to other code.
     */
    private Handler mPdHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Leaves marker mode and restores the unselected icon.
            if (msg.what == 100) {
                if (marker_mode) {
                    marker_mode = false;
                    setMarker(marker_mode);
                }
            } else if(msg.what==105){
                // arg1 is the list index found by hasPoint; in mode 1 the tap is ignored.
                if(flag != 1) {
                    final int i = msg.arg1;
                    //删除标注点
                    new SimpleDialog(DwgActivityNew.this, "提示", "确定删除标注点吗？", "取消", "确定", true)
                            .SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {
                                @Override
                                public void onMySure() {
                                    // Shape removal and list removal are queued together so they
                                    // happen in one step on the view's queue.
                                    mGLSurfaceView.queueEvent(new Runnable() {
                                        @Override
                                        public void run() {
                                            TeighaDWGJni.deleteShape(markerPoints.get(i).getlId());
                                            markerPoints.remove(i);
                                        }
                                    });
                                }

                                @Override
                                public void onMyCancle() {
                                }
                            });
                }
            } else if (msg.what == 101) {
                Toast.makeText(DwgActivityNew.this, "请删除已有标注点后再添加", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 111) {
                // Posted by the waiter thread after a notify or after its 60 s timeout; the dialog
                // may already be closed, hence the check.
                if (mPd != null && mPd.isShowing()) {
                    mPd.dismiss();
                }
                mGLSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        initPoint();
                    }
                });
            } else if(msg.what == 0x111) {
                remove();
                addView();
                init((String) msg.obj);
            }
        }

        ;
    };

    /**
     * Each call makes a new view that fills mLayout with weight 1 and sends its touches to this
     * activity, so mGLSurfaceView always points to the latest one.
     */
    private void addView() {
        mGLSurfaceView=new TeighaDwgView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.weight = 1;
        mGLSurfaceView.setLayoutParams(layoutParams);
        mGLSurfaceView.setOnTouchListener(this);
        mLayout.addView(mGLSurfaceView);
    }

    private void remove() {
        mLayout.removeView(mGLSurfaceView);
    }

    /**
     * Set by the button and cleared on ACTION_UP, so one activation adds at most one marker.
     */
    private Boolean marker_mode = false;
    /**
     * Icon file passed to addShape for every marker.
     */
    public String tagPath = FileUtil.getWorkPath() + "marker/marker.ico";

    /*
     * Touch processing
     */
    private Object synObject = new Object();
    /**
     * One of NONE, DRAG, ZOOM or ORBIT; decides what ACTION_MOVE does.
     */
    private int mTouchMode = 0;
    private PointF mTouchStart = new PointF();
    private PointF mTouchMid = new PointF();
    /**
     * Finger spacing at the last zoom step; each new scale is a ratio against it.
     */
    private float mTouchOldDist = 1.0F;
    private float mTouchOldRot = 0.0F;
    /**
     * Non-null only between a second finger going down and a finger going up; rotation is checked
     * only while it is set.
     */
    private float[] mTouchLastEvent = null;
    /**
     * Time of the last single-finger down, used to spot a double tap; -1 after an orbit starts, so
     * a third quick tap starts over.
     */
    private long mTouchLastTime = -1L;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int ORBIT = 3;      // 只能对三维模型进行动态观察

    private boolean isLongPr = false;

    /**
     * Order matters: native init, open, then onLoad, then the two messages; onCreate calls this
     * through queueEvent, the 0x111 message calls it directly.
     */
    public void init(String file) {
        TeighaDWGJni.init();

        TeighaDWGJni.open(file);
        mGLSurfaceView.onLoad();
        // Dialog closing is delayed 2000 ms, while marker rebuilding is posted at once.
        handler.sendEmptyMessageDelayed(2184, 2000);
        handler.sendMessage(handler.obtainMessage(39321));
    }

    /**
     * The view is torn down before the native document is closed and the library finished.
     */
    public void finit() {
        mGLSurfaceView.onDestroy();
        TeighaDWGJni.close();
        TeighaDWGJni.finit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_common_new);
        // Extras read: "file", "filename", "point_xy", and "flag" (default 0).
        mFilePath = getIntent().getStringExtra("file");
        mFileName=getIntent().getStringExtra("filename");
        mPointXY = getIntent().getStringExtra("point_xy");//地图（坐标）
        flag = getIntent().getIntExtra("flag", 0);//标识页面
        mLayout = (LinearLayout) findViewById(R.id.linearlayout_tzgl);
        addView();
        //加载进度
        mPd = ProgressDialog.show(this, "请稍等 ", "正在打开图纸",true, false);
        // Opening goes through the view's queue instead of running in onCreate.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                init(mFilePath);
            }
        });
        btn_alter_drawings = (Button) findViewById(R.id.btn_alter_drawings);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ibtn_add_markers = (ImageButton) findViewById(R.id.ibtn_add_markers);
        rel_sure=(RelativeLayout) findViewById(R.id.rel_sure);
        btn_alter_drawings.setVisibility(View.VISIBLE);
        ibtn_add_markers.setVisibility(View.VISIBLE);
        
        ibtn_add_markers.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_alter_drawings.setOnClickListener(this);
        // The two checks are independent: 1 hides both edit buttons, 3 also hides the confirm bar.
        if (flag == 1) {
            btn_alter_drawings.setVisibility(View.GONE);
            ibtn_add_markers.setVisibility(View.GONE);
        }if(flag == 3){//图纸页面(不可以编辑，没有按钮)
        	btn_alter_drawings.setVisibility(View.GONE);
            ibtn_add_markers.setVisibility(View.GONE);
            rel_sure.setVisibility(View.GONE);
        }
        // An optional "newTitle" extra replaces the default title.
        if(getIntent().hasExtra("newTitle")){
        	setTitle(getIntent().getStringExtra("newTitle"));
        }else{
        	setTitle("图纸标注");
        }
    }

    /**
     * 图纸页面 标注点初始化
     */
    private void initPoint() {
        // An empty or null string leaves markerPoints as it was; otherwise the list is replaced,
        // e.g. "1.5,2|3,4" adds shapes at (1.5,2) and (3,4). Each pair needs two parseable floats,
        // or parsing throws.
        if (!TextUtils.isEmpty(mPointXY)) {//获取地图坐标
            String[] pointXY = mPointXY.split("\\|");//初始坐标值数组
            markerPoints = new ArrayList<MarkerPoint>();
            for (String point : pointXY) {//图纸坐标
            	String[] xys = point.split(",");
            	MarkerPoint points = new MarkerPoint();
            	float x = Float.parseFloat(xys[0]);
            	float y = Float.parseFloat(xys[1]);
            	// addShape returns an int id, kept as a Long so it can be matched against
            	// pickShapeByCursor later.
            	int lid = TeighaDWGJni.addShape(x, y, tagPath, "", false);
            	points.setlId(Long.valueOf(lid));
            	points.setxDocPoint(Float.parseFloat(xys[0]));
            	points.setyDocPoint(Float.parseFloat(xys[1]));
            	markerPoints.add(points);
			}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLSurfaceView.onPause();
    }

    @Override
    public void finalize() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Native teardown happens only when the activity is truly finishing, not when it is
        // recreated.
        if (isFinishing()) {
            finit();
        }
    }

    /**
     * Header height plus two thirds of the rest, e.g. screen 1920 and header 120 gives (1800 / 3 *
     * 2) + 120 = 1320.
     */
    public int getWindowHeight() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        float headHeight = getResources().getDimension(R.dimen.head_hight);
        return (int) ((height - headHeight) / 3 * 2 + headHeight);
    }

    /**
     * Header height plus a 10-margin dimension, truncated to int.
     */
    public int getHeadHeight() {
        int heardHeight = (int) (getResources().getDimension(R.dimen.head_hight) + getResources()
                .getDimension(R.dimen.margin_10));
        return heardHeight;
    }

    public Handler getmPdHandler() {
        return mPdHandler;
    }

    /**
     * Created on demand, so hasPoint and ACTION_DOWN never see null even before initPoint.
     */
    public List<MarkerPoint> getMarkerPoints() {
        if (markerPoints == null) {
            markerPoints = new ArrayList<MarkerPoint>();
        }
        return markerPoints;
    }

    public Boolean getMarker_mode() {
        return marker_mode;
    }

    public void setMarker_mode(Boolean marker_mode) {
        this.marker_mode = marker_mode;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The add-marker button toggles the mode and swaps its icon to match.
        if (id == R.id.ibtn_add_markers) {
            if (marker_mode) {
                marker_mode = false;
            } else {
                marker_mode = true;
            }
            setMarker(marker_mode);
        } else if (id == R.id.btn_confirm) {
            saveDatas();
        } else if (id == R.id.btn_alter_drawings) {
            alterDrawing();
        }
    }
    /**
     * Cancelling or an empty name does nothing; otherwise the dialog and its waiter thread start
     * before the reopen is queued, and markers are cleared so the new drawing starts with none.
     */
    private void alterDrawing() {
        FileSelect chosen = new FileSelect(DwgActivityNew.this);
        chosen.setOnFileSelecteListener(new FileSelect.OnFileSelecteListener() {
			@Override
			public void onFileSelected(String fileFullPath, String fileName) {
				if (!TextUtils.isEmpty(fileName)) {
					mFilePath = fileFullPath;
					mFileName = fileName;
					showProgressDialog();
					mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            onOpenDefaultFile(mFilePath);
                            if (markerPoints != null && markerPoints.size() > 0) {
                                markerPoints.clear();
                            }
                            mPointXY = null;
                        }
                    });
				}
			}
		});
        chosen.showChosenDialog();
        
    }
    /**
     * Runs on the view's queue. While holding synObject it tears down the document and posts
     * 0x111, then notifies. The waiter cannot resume until the lock is released, so 111 is always
     * queued after 0x111 on the same handler, and markers are rebuilt after init.
     */
    public void onOpenDefaultFile(String filePath) {
    	
        if (!TextUtils.isEmpty(filePath)) {
        synchronized (synObject){
            try {
                finit();
                mPdHandler.sendMessage(mPdHandler.obtainMessage(0x111, filePath));
            }catch (Exception e){
                Log.e("MxDraw onOpenFile Exception", e.getMessage());
            }
            synObject.notify();
        }
        }
    }
    
    /**
     * The thread waits on synObject for at most one minute, then posts 111 whether or not it was
     * notified.
     */
    public void showProgressDialog() {
    	mPd=ProgressDialog.show(this, "", "正在加载图纸，请稍候...", true, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (synObject) {
                    try {
                        synObject.wait(60000);//最长等待时间 1min
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mPdHandler.sendEmptyMessage(111);
                }
            }
        }).start();
    }

    /**
     * 保存数据---标注点的坐标集合
     */
    private void saveDatas() {
        // Two markers (1.0,2.0) and (3.5,4.0) build "1.0,2.0|3.5,4.0|", and the trailing "|" is
        // cut; an empty list sends "". Result code 200 is set only when flag is not 1 and the list
        // exists, but the activity always finishes.
        if (flag != 1 && markerPoints != null) {
            StringBuilder sb = new StringBuilder();
            Intent intent = getIntent();
            for (int i = 0; i < markerPoints.size(); i++) {
                MarkerPoint points = markerPoints.get(i);
                float x = points.getxDocPoint();
                float y = points.getyDocPoint();
                sb.append(x + "," + y).append("|");
            }
            String point_xy = sb.toString();
            if (!TextUtils.isEmpty(point_xy) && point_xy.length() > 1) {
                point_xy = point_xy.substring(0, point_xy.length() - 1);
            }
            System.out.println("point_xy = " + point_xy);
            intent.putExtra("point_xy", point_xy);
            intent.putExtra("file", mFilePath);
            intent.putExtra("filename", mFileName);
            setResult(200, intent);
        }

        finish();
    }

    /**
     * Selected and unselected flag icons mirror marker_mode.
     */
    private void setMarker(boolean mark) {
        if (mark) {
            ibtn_add_markers.setImageResource(R.drawable.loaction_normal);//已选的旗标
        } else {
            ibtn_add_markers.setImageResource(R.drawable.linear_marked);//没选时的旗标
        }
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the degree to be rotated by the first two fingers
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 查找屏幕位置处的标注点
     *
     * @param x 屏幕x坐标
     * @param y 屏幕y坐标
     * @return 标注点在列表中的序号，未拾取到实体返回-1
     */
    private int hasPoint(float x, float y) {
        //查找图纸坐标点
        int flag = TeighaDWGJni.pickShapeByCursor(x, y);//得到实体里面的点的id
        if (flag == 0) {
            flag = -1;
        }
        for (int i = 0; i < getMarkerPoints().size(); i++) {
            if (getMarkerPoints().get(i).getlId() == flag) {
                return i;
            }
        }
        return -1;
    }
    private int mLastMotionX;
    private int mLastMotionY;
    private float xDown;
    private float yDown;
    private boolean isMoved;
    private static final int TOUCH_SLOP = 20;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int N = event.getPointerCount();
        int[] ids = new int[N];
        float[] xs = new float[N];
        float[] ys = new float[N];
        for (int i = 0; i < N; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            {
                isMoved = false;
                mLastMotionX = x;
                mLastMotionY = y;
                int pointId = event.getPointerId(0);
                xDown = xs[0];
                yDown = ys[0];

                long thisTime = System.currentTimeMillis();
                mTouchStart.set(event.getX(), event.getY());

                // A second down within 250 ms, with no gesture active and a rotatable view, starts
                // orbit; anything else starts a pan.
                if (thisTime - mTouchLastTime < 250
                        && mTouchMode == NONE
                        && TeighaDWGJni.viewCanRotate()) {
                    mTouchMode = ORBIT;
                    mTouchLastTime = -1;
                } else {
                    mTouchMode = DRAG;
                    mTouchLastTime = thisTime;
                }

                mTouchLastEvent = null;

                // Hit test runs on every down in either mode.
                int flag = hasPoint(xDown, yDown);
                if (getMarker_mode()) {
                    if (flag == -1) {
                        //add marker
                        float xPoint = xDown;
                        float yPoint = yDown;
                        Log.e("before ", "xDown = " + xDown);
                        Log.e("before ", "yDown = " + yDown);
                        // Converts the screen touch to drawing coordinates, which are what the
                        // marker stores and what saveDatas returns.
                        float[] accept = TeighaDWGJni.screenToWorld(xPoint, yPoint);
                        // 屏幕坐标转图纸坐标
                        Log.w("before:", "图纸坐标   x = " + accept[0] + "  图纸坐标    y = " + accept[1]);
                        int lid = TeighaDWGJni.addShape(accept[0], accept[1], tagPath, "", false);
                        MarkerPoint points = new MarkerPoint();
                        points.setlId(Long.valueOf(lid));
                        points.setxDocPoint(accept[0]);
                        points.setyDocPoint(accept[1]);
                        //是用功能里面的标注点位置（图纸坐标）
                        getMarkerPoints().add(points);
                        // Leaves the switch early; a tap on an existing marker in marker mode does
                        // nothing.
                        break;
                    }
                } else {
                    // Outside marker mode, a tap on a marker asks mPdHandler to confirm deletion.
                    if (flag != -1) {//已经增加标注点，删除
                        //delete marker
                        Message msg = new Message();
                        msg.what = 105;
                        msg.arg1 = flag;
                        mPdHandler.sendMessage(msg);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Lifting the last finger ends the gesture and also leaves marker mode.
                mTouchMode = NONE;
                if (getMarker_mode()) {
                    setMarker_mode(false);//退出标注点模式
                    setMarker(marker_mode);//设置旗标样式
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchMode == DRAG) {
                    // The delta runs from the last move, and mTouchStart moves with it, so each
                    // queued translate is a step, not a total.
                    final float dx = event.getX() - mTouchStart.x;
                    final float dy = event.getY() - mTouchStart.y;
                    mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            TeighaDWGJni.viewTranslate(dx, dy);
                        }
                    });
                    mTouchStart.x += dx;
                    mTouchStart.y += dy;

                    if (!isMoved) {
                        if (Math.abs(mLastMotionX - x) > TOUCH_SLOP ||
                                Math.abs(mLastMotionY - y) > TOUCH_SLOP) {
                            isMoved = true;
                        }
                    }
                } else if (mTouchMode == ORBIT) {
                    // Pixels are divided by density and by 2, then treated as degrees, e.g. 180 px
                    // at density 2 gives 45 degrees, about 0.785 rad.
                    final float dx = event.getX() - mTouchStart.x;
                    final float dy = event.getY() - mTouchStart.y;

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    final float density = displayMetrics.density;
                    mGLSurfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            TeighaDWGJni.viewOrbit(((float) Math.toRadians(dx / density / 2)),
                                    ((float) Math.toRadians(dy / density / 2)));
                        }
                    });
                    mTouchStart.x += dx;
                    mTouchStart.y += dy;
                } else if (mTouchMode == ZOOM) {
                    // Spacing at 10 px or less is skipped so the ratio stays sensible, e.g. 100 to
                    // 150 px scales by 1.5, then 150 becomes the new base.
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        final float scale = newDist / mTouchOldDist;
                        mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                TeighaDWGJni.viewScale(scale);
                            }
                        });

                        mTouchOldDist = newDist;
                    }
                    if (mTouchLastEvent != null) {
                        // Only three pointers rotate; r is the change in degrees since the last
                        // step.
                        if (event.getPointerCount() == 3)//三个手指旋转才有效
                        {
                            final float newRot = rotation(event);
                            final float r = newRot - mTouchOldRot;

                            if (TeighaDWGJni.viewCanRotate()) {
                                mGLSurfaceView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        TeighaDWGJni.viewRotate(((float) Math.toRadians(r)));
                                    }
                                });
                            }
                            mTouchOldRot = newRot;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The zoom mode starts only when the fingers are more than 10 px apart; otherwise
                // the pan carries on. The rotation base is set either way.
                mTouchOldDist = spacing(event);
                if (mTouchOldDist > 10f) {
                    midPoint(mTouchMid, event);
                    mTouchMode = ZOOM;
                }
                mTouchLastEvent = new float[4];
                mTouchLastEvent[0] = event.getX(0);
                mTouchLastEvent[1] = event.getX(1);
                mTouchLastEvent[2] = event.getY(0);
                mTouchLastEvent[3] = event.getY(1);
                mTouchOldRot = rotation(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any extra finger stops all gestures until the next first-finger down.
                mTouchMode = NONE;
                mTouchLastEvent = null;
                break;
            }
        }
        // Consuming every event keeps the later moves and ups coming to this listener.
        return true;
    }
}
