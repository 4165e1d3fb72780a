/*
 * Queues log records and delivers them through StoveLogSender on a background thread, keeping
 * retryable ones in StoveLogStorageManager. sendEvent hands each record to a producer thread,
 * which enqueues it, stores it when sendOption is -1, and starts SendDataRunnable on a consumer
 * thread unless a run is flagged active. Each run first drains the in-memory queue. It then moves
 * stored next-round records into remainder storage and retries the queue read back from remainder
 * storage. First sends that fail go to remainder storage, and retries that fail collect in
 * nextRemainderList, which is handed to swapStorage.
 */
package com.fenvozo.stovelog;

import android.content.Context;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.fenvozo.stovelog.model.StoveLogData;
import com.fenvozo.stovelog.model.StoveLogSetting;
import com.fenvozo.stovelog.utils.CollectorLog;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StoveLogManager {
    private static final String TAG = "StoveLogManager";

    private Context context;
    private Gson gson;

    private BlockingQueue<StoveLogData> eventQueue;             // 이벤트 큐
    private BlockingQueue<StoveLogData> remainderQueue;         // 재시도 큐
    /**
     * Created lazily by finishReminderSend on the first retry failure worth keeping;
     * processRemainder clears it after handing it to storage, so it holds one run's failures.
     */
    private ArrayList<StoveLogData> nextRemainderList;          // 다음번 전송때 재시도 할 데이터 리스트
    private ExecutorService consumerExecutorService;      // 전송 스레드
    private ExecutorService producerExecutorService;        // 데이터 삽입 스레드

    private StoveLogStorageManager storageManager;

    private StoveLogSetting setting;


    public StoveLogManager(Context context) {
        this.context = context;
        gson = new Gson();

        storageManager = new StoveLogStorageManager(context);

        eventQueue = new LinkedBlockingQueue<>();
        remainderQueue = new LinkedBlockingQueue<>();

        // Each executor has one worker thread that runs tasks in submission order, so no two
        // pushes overlap and no two send passes overlap.
        producerExecutorService = Executors.newSingleThreadExecutor();
        consumerExecutorService = Executors.newSingleThreadExecutor();

        // Submitted before any push can be, so events left in event storage are moved to remainder
        // storage before any new event is enqueued.
        producerExecutorService.execute(new RecoveryRunnable());
    }

    public void applySetting(StoveLogSetting setting) {
        // Read each time a StoveLogSender is created; StoveLogSender.applySetting fills a null
        // host on this same object, and a null here leaves the sender on its own default.
        this.setting = setting;
    }

    public void sendEvent(StoveLogData logData) {
        PushEventRunnable pushEventRunnable = new PushEventRunnable(logData);
        producerExecutorService.execute(pushEventRunnable);
    }




    /**
     * Runs on the consumer thread until eventQueue is seen empty, so events pushed during the pass
     * go out in the same pass. Each record costs a fixed one-second pause plus a blocking network
     * call, so five queued records take at least five seconds. Only sendOption -1 records get a
     * callback; others are sent once with no result handling.
     */
    protected void processSend() {
        StoveLogData logData = null;
        while (!eventQueue.isEmpty()) {
            SystemClock.sleep(1000L);
            try {
                logData = eventQueue.poll(3000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (logData != null) {
                StoveLogSender sender = new StoveLogSender(context);
                sender.applySetting(setting);
                if (logData.sendOption == -1) {
                    addFootprint(logData);
                    // StoveLogSender.sendEvent is synchronous, so this callback runs on the
                    // consumer thread before the next poll.
                    sender.sendEvent(logData, new StoveLogSenderCallback() {
                        @Override
                        public void success(StoveLogData logData) {
                            CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"SEND success() ["+logData.logData+"]");
                            finishSend(true, logData);
                        }

                        @Override
                        public void fail(StoveLogData logData) {
                            CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"SEND fail() ["+logData.logData+"]");
                            finishSend(false, logData);
                        }
                    });
                } else {
                    sender.sendEvent(logData, null);
                }
            }
        }
    }

    /**
     * Either way the record leaves event storage; on failure it enters remainder storage, where
     * processRemainder later in this same run reads it.
     */
    private void finishSend(boolean isSuccess, StoveLogData logData) {
        removeFootprint(logData);

        storageManager.removeEvent(logData);

        if (!isSuccess) {
            storageManager.insertRemainder(logData);
        }
    }


    /**
     * Retries each record read from remainder storage once per run, paced like processSend.
     * Successes are deleted from remainder storage. Failures with sendOption -1 are gathered in
     * nextRemainderList and given to swapStorage after the loop.
     */
    protected void processRemainder() {
        remainderQueue = storageManager.readRemainderQueue();

        if (remainderQueue == null || remainderQueue.isEmpty()) {
            return;
        }

        while(remainderQueue != null && !remainderQueue.isEmpty()) {
            SystemClock.sleep(1000L);

            StoveLogData logData = null;
            try {
                logData = remainderQueue.poll(3000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            if (logData != null) {
                addFootprint(logData);

                StoveLogSender sender = new StoveLogSender(context);
                sender.applySetting(setting);
                sender.sendEvent(logData, new StoveLogSenderCallback() {
                    @Override
                    public void success(StoveLogData logData) {
                        CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"REMAINDER success() ["+logData.logData+"]");
                        finishReminderSend(true, logData);
                    }

                    @Override
                    public void fail(StoveLogData logData) {
                        CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"REMAINDER fail() ["+logData.logData+"]");
                        finishReminderSend(false, logData);
                    }
                });
            }
        }

        // 다음번 전송을 위해서 남았던 재전송 데이터를 저장소에 입력
        storageManager.swapStorage(nextRemainderList);

        if (nextRemainderList != null) {
            nextRemainderList.clear();
        }
    }

    /**
     * Every remainder record gets this callback whatever its sendOption, but only sendOption -1
     * failures are collected; failures are neither removed from nor re-added to remainder storage
     * here.
     */
    private void finishReminderSend(boolean isSuccess, StoveLogData logData) {
        removeFootprint(logData);
        if (isSuccess) {
            storageManager.removeRemainder(logData);
        } else {
            if (logData.sendOption == -1) {
                if (nextRemainderList == null) {
                    nextRemainderList = new ArrayList<>();
                }
                nextRemainderList.add(logData);
            }
        }
    }


    /**
     * 다음번 재시도 하기로 저장해 둔 데이터를 재시도 저장소로 옮긴다.
     */
    private void processRecovery() {

        CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"Recovery Start["+System.currentTimeMillis()+"]");

        // 다음번 재시도 하기로 했던 recovery 데이터 로딩
        ArrayList<StoveLogData> nextRemainderList = (ArrayList<StoveLogData>) storageManager.readNextRemainder();
        CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"Recovery NextRemainder List("+(nextRemainderList != null ? nextRemainderList.size() : 0)+")");
        if (nextRemainderList != null && !nextRemainderList.isEmpty()) {
            storageManager.insertRemainder(nextRemainderList);
            storageManager.purgeNextRemainder();
        }

        CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"Recovery End["+System.currentTimeMillis()+"]");
    }

    /**
     * 전송 시도 스레드
     */
    class SendDataRunnable implements Runnable {
        /**
         * Read by the producer thread to decide whether to schedule another run; it is
         * volatile and has no lock.
         */
        private volatile boolean isSending;

        @Override
        public void run() {
            // Recovery and retry happen only in a run that finds something queued, so stored
            // remainders wait for the next pushed event.
            if (eventQueue.isEmpty()) {
                return;
            }

            do {
                isSending = true;

                processSend();  // 이벤트 큐에 들어온 것부터 전송을 한다
                isSending = false;
                // An event queued just before the flag was cleared may not have scheduled a run,
                // so the queue is checked again.
            } while (!eventQueue.isEmpty());
            processRecovery();
            processRemainder();
        }

        public boolean isSending() {
            return isSending;
        }
    }

    // 이벤트를 전송하기 위해서 큐에 데이터를 삽입하는 스레드
    class PushEventRunnable implements Runnable {
        private StoveLogData logData;

        public PushEventRunnable(StoveLogData logData) {
            this.logData = logData;
        }

        @Override
        public void run() {
            SystemClock.sleep(10L);

            // 전송하려는 데이터를 큐에 삽입한다
            eventQueue.offer(logData);

            // 데이터 retry 옵션이 있을 경우에는 data 를 저장소에 삽입한다
            if (logData.sendOption == -1) {
                storageManager.insertEvent(logData);
            }

            // 전송 중이 아닐 경우에만 전송 스레드에서 비동기로 실행
            if (consumerExecutorService != null && !sendDataRunnable.isSending()) {
                consumerExecutorService.execute(sendDataRunnable);
            }
        }
    }


    /**
     * Leftover event storage goes to remainder storage rather than back into eventQueue, so it is
     * resent by the retry pass, not by processSend.
     */
    class RecoveryRunnable implements Runnable {
        @Override
        public void run() {
            CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"RecoveryRunnable Start["+System.currentTimeMillis()+"]");

            // 전송 데이터 로딩
            ArrayList<StoveLogData> eventList = (ArrayList<StoveLogData>) storageManager.readEvent();

            CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"RecoveryRunnable Event List("+(eventList != null ? eventList.size() : 0)+")");

            // 남아 있는 전송 데이터가 있을 경우 재시도 저장소로 옮기고, 그 후 전송 데이터 저장소 초기화
            if (eventList != null && !eventList.isEmpty()) {
                storageManager.insertRemainder(eventList);
                storageManager.purgeEvent();
            }

            CollectorLog.log(StoveLogManager.this, CollectorLog.LogLevel.DEBUG_LEVEL,"RecoveryRunnable End["+System.currentTimeMillis()+"]");
        }
    }

    /**
     * Field initializers run before the constructor body, so this exists before any producer task
     * is submitted.
     */
    private SendDataRunnable sendDataRunnable = new SendDataRunnable();


    /********************************************************************************************
     * 전송관련 데이터 footprint 처리
     ********************************************************************************************/

    private void addFootprint(StoveLogData logData) {
        logData.footPrint = gson.toJson(logData, StoveLogData.class);
    }

    private void removeFootprint(StoveLogData logData) {
        logData.footPrint = null;
    }





    /**
     * Runs the push on the calling thread and leaves consumerExecutorService null for the rest of
     * this object's life, so this and every later push queue and store records without scheduling
     * a send.
     */
    protected void testPushEvent(StoveLogData logData) {
        consumerExecutorService = null;
        PushEventRunnable pushEventRunnable = new PushEventRunnable(logData);
        pushEventRunnable.run();
    }
}
