package inc.reco.sallyfornewphones;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    /**
     * Inverted flag: 0 means the alarm is active (Off button shown), 1 means it was stopped with
     * cancelJob. It is persisted under "KBOn" and lets a dropdown change reschedule only while the
     * alarm is active.
     */
    int KeepBtnOn=0; //this variable is important when you change the settings off playing and the settings will be updated without pressing the BTN on or off
    /**
     * Spinner index persisted as "GetSeleID", in the range 0..8 of items.
     */
    int GetSelectionID=0;
    int intSw1=0;
    int intChSilent=0;
    private static final int IGNORE_BATTERY_OPTIMIZATION_REQUEST = 1002;
    ArrayAdapter<String> adapter;

    Context context;
    int interval, dropID;
    Button BtnOff,BtnOn;
    Spinner dropdown;

    TextView txtActUnAct;
    Switch Sw1;
    CheckBox chSilentMode;
    Intent alertIntent, serviceIntentScreenOpen;
    AlarmManager manager;
    private PendingIntent pendingIntent;
    Calendar cal;
    AdRequest adRequest;



    //VARIABLES FOR ALARM INTERVALS
    String[] items = new String[]{"5 دقائق", "10 دقائق", "15 دقيقة", "20 دقيقة", "30 دقيقة", "40 دقيقة",
            "50 دقيقة", "1 ساعه", "2 ساعتان"};

    //VARIABLE FOR SHARED PREFERENCE SAHED VALUES
    public static final String SAVE = "MySavedGameFile";
    /**
     * First-run marker loaded from "HelperNumb": 0 until the first-run block stores 1.
     */
    int HelperChos;


    //ADS
    private AdView mAdView;
    /**
     * Stays null until a load callback assigns it, and is reset to null when a load fails or the
     * ad is shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Stays null until the first successful load.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;






    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // RunService and RunWhenScreenOpen post their foreground notification on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel("Service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }





        //NO ROTATE HORIZONTAL VERSION APPLY ONLY VERTICAL
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);








        /////////////////////////////////////
        ////////////ADSSSSSSSSSSSSSSSSSSSS//
        ///////////////////////////////////
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}});

        //ADS BANNER
        mAdView = findViewById(R.id.adView);
        // This request is reused for every banner reload and for the plain interstitial.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);








        //  *************************GET IDS FOR ELEMENTS AS VARIABLES*****************************************************************//
        txtActUnAct = findViewById(R.id.txtActUnAct);
        BtnOff = findViewById(R.id.btnOff);
        BtnOn = findViewById(R.id.btnOn);
        Sw1 = findViewById(R.id.switch1);
        chSilentMode = findViewById(R.id.chBoxSilentMode);
        // Builds pendingIntent this early so the cancel() calls in onCreate and cancelJob never
        // get a null target.
        android12Flafs();




       // ShareClicker and RatUsClicker use this field, so it must be set before any click can
       // arrive.
       context = this;

        //  *********************************SHARE PREFERENCE CODE TO LOAD DATA************************************************//
        SharedPreferences sharedPref = getSharedPreferences(SAVE, MODE_PRIVATE);
        //SHOW THE STATE OF HELPER DROPDOWN NUMBERS TO USE IT SIMPLER
        KeepBtnOn = sharedPref.getInt("KBOn",0);
        GetSelectionID = sharedPref.getInt("GetSeleID",0);
        HelperChos = sharedPref.getInt("HelperNumb", 0);
        intSw1 = sharedPref.getInt("intSw1key",0);
        intChSilent = sharedPref.getInt("intChSilentkey",0);



        //  ******************************LOAD TO SEE THE STATE OF THE APP AS IT PREVOIS********************************************//
        if(KeepBtnOn==0){
            BtnOn.setVisibility(View.GONE);
            BtnOff.setVisibility(View.VISIBLE);
            txtActUnAct.setText("نشط");
        }else{
            BtnOn.setVisibility(View.VISIBLE);
            BtnOff.setVisibility(View.GONE);
            txtActUnAct.setText("غير نشط");

        }

        //  *********************************SAVE FOR SWITCH BUTTON***********************************************************//

        if(intSw1==0) {

            // The saved state is applied before the listener is attached below, so restoring it
            // neither starts nor stops the service.
            Sw1.setChecked(false);
            Sw1.setText("متوقف عند فتح الشاشة");

        }else{
            Sw1.setChecked(true);
            Sw1.setText("يعمل عند فتح الهاتف");
        }






        // On toggle, starts or stops the RunWhenScreenOpen foreground service and stores 1/0 under
        // "intSw1key".
        Sw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){



                        intSw1 = 1;


                    serviceIntentScreenOpen = new Intent(MainActivity.this, RunWhenScreenOpen.class);
                    ContextCompat.startForegroundService(MainActivity.this, serviceIntentScreenOpen);

                    Sw1.setText("يعمل عند فتح الهاتف");

                }else{

                    intSw1 = 0;

                    Sw1.setText("متوقف عند فتح الشاشة");

                    serviceIntentScreenOpen = new Intent(MainActivity.this, RunWhenScreenOpen.class);
                        stopService(serviceIntentScreenOpen);



                }

                SharedPreferences sp1 = getSharedPreferences(SAVE, MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sp1.edit();
                editor1.putInt("intSw1key", intSw1); //(the key of my int is intSw1key the veriable which kept the int value is intSw1
                editor1.apply();



            }
        });

        //************* SAVE FOR SWITHC BUTTON OF SILENTE CHECLBOX*******************************************************************//

        if(intChSilent==0) {

            chSilentMode.setChecked(false);
            chSilentMode.setText("لا يعمل في الوضع الصامت");

        }else{

            chSilentMode.setChecked(true);
            chSilentMode.setText("يعمل في الوضع الصامت");
        }

        chSilentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Flips the stored int instead of reading isChecked(). It stays in step with the
                // box because the initial checked state comes from this same int.
                if(intChSilent==0) {
                    intChSilent = 1;
                    chSilentMode.setText("يعمل في الوضع الصامت");

                }else{

                    intChSilent =0;
                    chSilentMode.setText("لا يعمل في الوضع الصامت");



                }


                SharedPreferences sp1 = getSharedPreferences(SAVE, MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sp1.edit();
                editor1.putInt("intChSilentkey", intChSilent);
                 editor1.apply();




            }
        });



        //  *********************************SAVE FOR DROPDOWN INTERVALS***********************************************************//

         // Get A Reference for the List
        dropdown = findViewById(R.id.spinner1);
        // Create the ArrayAdapter
        adapter = new ArrayAdapter<>(this, R.layout.spinner_item, items);
        // Set The Adapter
        dropdown.setAdapter(adapter);
        // register onClickListener to handle click events on each item
        dropdown.setSelection(GetSelectionID);
        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // argument position gives the index of item which is clicked
            public void onItemSelected(AdapterView parent,View v, int position,long id){

                //TO WORK IF THERE IS A ALARM SET BEFORE CHANGING DROPDOWN LIST VALUES TO CHANGE THE ALARM TIME ONLY WITH WITHOUT CLEAR BUTTON DATA (KEEP BTNON AS THE DATA BASE)

               // The first layout reports the restored item, which is not a change.
               if(KeepBtnOn==0 && position!=GetSelectionID) {

                   RunSoundMithod2();
               }
               GetSelectionID = position;
               SharedPreferences sp3 = getSharedPreferences(SAVE, MODE_PRIVATE);
               SharedPreferences.Editor editor3 = sp3.edit();
               editor3.putInt("GetSeleID", position);
               editor3.apply();


            }
            public void onNothingSelected(AdapterView<?> arg0){
            }
        });



        //  ********************************LOAD CODE TO CHECK IF IT IS THE FIRST TIME TO RUN THE APP  ******************************//
        if (HelperChos == 0) {



            //STOPPING THE ALARM TO START IT AS THE DEFAULT VALUE ON THE FIST TIME RUNNING
            manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (manager != null) {

                // pendingIntent was already built by the android12Flafs call above, so this
                // cancels any alarm left with request code 0.
                manager.cancel(pendingIntent);
            }

            android12Flafs();


            //********SETTING THE ALARM TO RUN FROM THE BEGENING AS THE DEFAULT VALUE 5 MIN////////////////

            //ACTIVITING THE ALRAM
            interval = 5;
            androidIntervalWithToast();


            Toast.makeText(this, "يعمل كل خمس دقائق", Toast.LENGTH_SHORT).show();

            //  *********************************SHARE PREFERENCE CODE TO SAVE DATA************************************************//
            SharedPreferences sp = getSharedPreferences(SAVE, MODE_PRIVATE);

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("HelperNumb", 1);
            editor.putInt("StartUp", interval);
            // KeepBtnOn is 0 here, because androidIntervalWithToast set it.
            editor.putInt("KBOn", KeepBtnOn);

            editor.apply();

        }

        // *************************************ANDROID 6**********************************************************************//
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager != null) {
                // Asks again on every launch until the user exempts the app.
                if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    askIgnoreOptimization();
                }
            }
        }




    } // oncreate(END)












    //BUTTON STARTING TO RUN THE ALARMMANAGER AND CANCELING IT FOR THE APP




            //BTN ONLY TO DO ONE WORK ACTIVATE THE ERIE
            public void scheduleJob(View v) {
                RunSoundMithod();

            }






            //BTN ONLY TO DO ONE WORK CANCEL THE ERIE

            public void cancelJob(View v) {




                // Cancel, service stop and the UI/state switch all happen only when the
                // AlarmManager service is available.
                manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (manager != null) {

                    manager.cancel(pendingIntent);


                    alertIntent = new Intent(MainActivity.this, RunService.class);
                    stopService(alertIntent);

                    Toast.makeText(this, "إيقاف", Toast.LENGTH_SHORT).show();


                    BtnOn.setVisibility(View.VISIBLE);
                    BtnOff.setVisibility(View.GONE);
                    txtActUnAct.setText("غير نشط");


                    // From now on, dropdown changes only save the position and do not reschedule.
                    KeepBtnOn=1;

                    //  *********************************SHARE PREFERENCE CODE TO SAVE DATA************************************************//
                    SharedPreferences sp = getSharedPreferences(SAVE, MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("KBOn", KeepBtnOn);
                    editor.apply();




                }
            }












            //APPLYING THE INTERUPT CODE

            public void RunSoundMithod(){

                // Reads the live spinner position, not the saved "GetSeleID".
                dropID=dropdown.getSelectedItemPosition();




                manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                if (manager != null) {

                    manager.cancel(pendingIntent);
                }


                // Index-to-minutes table must stay aligned with items: 0→5, 1→10, 2→15, 3→20,
                // 4→30, 5→40, 6→50, 7→60, 8→120. Any other value, such as -1 when nothing is
                // selected, falls back to 5.
                if(dropID==0){
                    android12Flafs();
                    //********SETTING THE ALARM TO RUN FROM THE BEGENING AS THE DEFAULT VALUE 5 MIN////////////////
                    //ACTIVITING THE ALRAM
                    interval = 5;
                    androidIntervalWithToast();

                }else if(dropID==1){
                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 10;
                    androidIntervalWithToast();

                }else if(dropID==2){

                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 15;
                    androidIntervalWithToast();

                }else if(dropID==3){
                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 20;
                    androidIntervalWithToast();

                }else if(dropID==4){

                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 30;
                    androidIntervalWithToast();

                }else if(dropID==5){

                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 40;
                    androidIntervalWithToast();

                }else if(dropID==6){

                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 50;
                    androidIntervalWithToast();
                }else if(dropID==7){
                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 60;
                    androidIntervalWithToast();

                }else if(dropID==8){
                    android12Flafs();
                    //ACTIVITING THE ALRAM
                    interval = 120;
                    androidIntervalWithToast();

                }else{

                    android12Flafs();
                    //********SETTING THE ALARM TO RUN FROM THE BEGENING AS THE DEFAULT VALUE 5 MIN////////////////
                    //ACTIVITING THE ALRAM
                    interval = 5;
                    androidIntervalWithToast();

                }

                //  *********************************SHARE PREFERENCE CODE TO SAVE DATA************************************************//
                SharedPreferences sp = getSharedPreferences(SAVE, MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("StartUp", interval);
                // Written after the scheduling call reset KeepBtnOn to 0, so this stores the
                // active state.
                editor.putInt("KBOn", KeepBtnOn);
                editor.putInt("GetSeleID", dropID);
                editor.apply();

                mAdView.loadAd(adRequest);




            }

    /**
     * Used by the dropdown listener to reschedule silently while the alarm is already active.
     */
    public void RunSoundMithod2(){

        dropID=dropdown.getSelectedItemPosition();




        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (manager != null) {

            manager.cancel(pendingIntent);
        }


        // Same index-to-minutes table as RunSoundMithod. This variant changes no buttons or status
        // text and shows no toast, and it also triggers ads.
        if(dropID==0){
            android12Flafs();
            //********SETTING THE ALARM TO RUN FROM THE BEGENING AS THE DEFAULT VALUE 5 MIN////////////////
            //ACTIVITING THE ALRAM
            interval = 5;
            androidInterval();

        }else if(dropID==1){
            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 10;
            androidInterval();

        }else if(dropID==2){

            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 15;
            androidInterval();

        }else if(dropID==3){
            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 20;
            androidInterval();

        }else if(dropID==4){

            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 30;
            androidInterval();

        }else if(dropID==5){

            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 40;
            androidInterval();

        }else if(dropID==6){

            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 50;
            androidInterval();
        }else if(dropID==7){
            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 60;
            androidInterval();

        }else if(dropID==8){
            android12Flafs();
            //ACTIVITING THE ALRAM
            interval = 120;
            androidInterval();

        }else{
            android12Flafs();
            //********SETTING THE ALARM TO RUN FROM THE BEGENING AS THE DEFAULT VALUE 5 MIN////////////////
            //ACTIVITING THE ALRAM
            interval = 5;
            androidInterval();

        }

        //  *********************************SHARE PREFERENCE CODE TO SAVE DATA************************************************//
        SharedPreferences sp = getSharedPreferences(SAVE, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("StartUp", interval);
        editor.putInt("KBOn", KeepBtnOn);
        editor.putInt("GetSeleID", dropID);
        editor.apply();

        mAdView.loadAd(adRequest);


        loadAdInterstitial();


        ///INTERSTTIAL BANNER AD OR INTERSTTIAL REWARD AD
        /////////////TO SHOW A INTERSTITIAL AD SHOW EITHER REWRD WITH US AR IMAGE INTERSSTITIAL





        if(rewardedInterstitialAd!=null)
        { rewardedInterstitialAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {


            }});
            rewardedInterstitialAd = null;

        }else{
            InterstitialAdImageAds(); }

    }



    /**
     * Only rebuilds manager, alertIntent and pendingIntent; it schedules nothing by itself.
     */
    public void  android12Flafs(){


        //**************************FOR ANDROID 12*********************************************//
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Always the same component with request code 0, so every call yields a PendingIntent that
        // matches the one behind an earlier alarm, even one set by a previous process. That is why
        // cancel() and a new setExact replace the existing alarm instead of adding a second one.
        alertIntent = new Intent(MainActivity.this, SallyBroadCastReciver.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE only exists from API 23, hence the version split. Android 12+
            // requires a mutability flag on every PendingIntent.
            pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alertIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {

            pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);



        }

    }







    public void androidIntervalWithToast(){
        cal = Calendar.getInstance();
        //*****SETTING THE INTERVAL FOR ALL ANDRIODS


        cal.add(Calendar.MINUTE, interval);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle (API 23+) can still fire while the device is in Doze.
            // Older versions use setExact.
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);



        }
        ContextCompat.startForegroundService(MainActivity.this, new Intent(MainActivity.this, RunService.class));

        Toast.makeText(this, "تشغيل", Toast.LENGTH_SHORT).show();

        BtnOn.setVisibility(View.GONE);
        BtnOff.setVisibility(View.VISIBLE);
        txtActUnAct.setText("نشط");

        // Marks the alarm active. Callers persist this after the call, so the order matters.
        KeepBtnOn = 0;




    }

    /**
     * Same scheduling as androidIntervalWithToast but without the toast or UI update.
     */
    public void androidInterval(){
        //*****SETTING THE INTERVAL FOR ALL ANDRIODS
        cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, interval);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } else {
            manager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
        ContextCompat.startForegroundService(MainActivity.this, alertIntent);
        KeepBtnOn = 0;
    }







    //ANDROID 6
    private void askIgnoreOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, IGNORE_BATTERY_OPTIMIZATION_REQUEST);
        }
    }












    //  *********************************************SHARE BTN**************************************************//
    public void ShareClicker(View v) {

        int applicationNameId = context.getApplicationInfo().labelRes;
        final String appPackageName = context.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, applicationNameId);
        // The Play Store link is built from the package name, so it follows whatever applicationId
        // is installed.
        String shareMessage = "https://play.google.com/store/apps/details?id="+appPackageName;
        shareIntent.putExtra(Intent.EXTRA_TEXT, "صلي على النبي واكسب أجر كل من صلى عليه "+shareMessage);
        startActivity(Intent.createChooser(shareIntent, "صلي وشارك الصلاة على النبي محمد"));

    }

    //  *******************************************HELP BTN*****************************************************//
    public void RatUsClicker(View v) {

        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }


////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////
/////////////////////ADSSSSSSSSSSSSSS/////////////////////////////////////
    ////////////////////////////////////////////////////////////
/////////////////////////////////////////////////////////////////











    //ADS INTERSTITIAL
    private void InterstitialAdImageAds() {
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
            mInterstitialAd = null;
        }

    }




    /**
     * Keeps one rewarded interstitial ready. After an ad is shown, dismissed or fails to show,
     * another load starts. A failed load retries at once with no delay or cap.
     */
    public void loadAdInterstitial(){


        RewardedInterstitialAd.load(MainActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {

                        // The field keeps the last loaded ad until it is shown.
                        rewardedInterstitialAd = ad;

                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                loadAdInterstitial();//RELOAD THE AD AFTER AN ERROR
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {


                                loadAdInterstitial();
                            }

                            // Called when full screen content is dismissed.
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                loadAdInterstitial();

                            }

                        });




                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        loadAdInterstitial();
                    }
                 });
    } //LOAD AD INTERSTITIAL VOID







} // end mian activty
