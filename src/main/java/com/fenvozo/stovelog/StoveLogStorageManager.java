/*
 * Persists pending log entries in three private SharedPreferences files: one for new events and
 * two for leftover entries, a main and a backup. Each entry is stored as Gson JSON under its
 * dateTime string, and reads return entries ordered by that key. Inserts are refused unless free
 * storage is above the limit. swapStorage writes the leftover list into the backup file, exchanges
 * the two references so the backup becomes the main, and clears the old main. Writes and purges
 * lock on the manager instance.
 */
package com.fenvozo.stovelog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.fenvozo.stovelog.model.StoveLogData;
import com.fenvozo.stovelog.utils.CollectorLog;
import com.fenvozo.stovelog.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;

public class StoveLogStorageManager {
    /**
     * 최소 스토리지 여유 공간
     */
    private static final long FREE_SPACE_LIMIT = 100 * 1024 * 1024;

    private Context context;
    private Gson gson = new Gson();

    /**
     * 이벤트 스토리지
     */
    private SharedPreferences eventStorage;

    /**
     * 잔여 이벤트 스토리지(메인)
     */
    private SharedPreferences remainderStorage;

    /**
     * 잔여 이벤트 스토리지(백업)
     */
    private SharedPreferences nextRemainderStorage;

    /**
     * 백업 스토리지를 사용할 것인지 아닌지 표시
     */
    private boolean isSwapped;

    /**
     * The application context is kept rather than the caller's context. With a null context all
     * three storages stay null, so inserts only log, reads return empty collections and purges do
     * nothing.
     */
    public StoveLogStorageManager(Context context) {
        if(context != null) {
            this.context = context.getApplicationContext();
            eventStorage = this.context.getSharedPreferences("Stove_Event_Collector_Event", Context.MODE_PRIVATE);
            remainderStorage = this.context.getSharedPreferences("Stove_Event_Collector_Remainder", Context.MODE_PRIVATE);
            nextRemainderStorage = this.context.getSharedPreferences("Stove_Event_Collector_Next_Remainder", Context.MODE_PRIVATE);
        } else {
            CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "StoveLogStorageManager(Context) [Context is null]");
        }
    }

    /**
     * 이벤트 데이터를 스토리지에 적재한다.
     * @param eventData 이벤트 데이터
     */
    public synchronized void insertEvent(StoveLogData eventData) {
        if (StorageUtils.getFreeStorageSize() > FREE_SPACE_LIMIT) {
            if (eventStorage != null) {
                if (eventData != null) {
                    // The key is dateTime, so an entry whose dateTime equals one already stored
                    // replaces it. apply writes to disk asynchronously.
                    eventStorage.edit().putString(eventData.dateTime, gson.toJson(eventData)).apply();
                } else {
                    CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertEvent(StoveLogData) [StoveLogData is null]");
                }
            } else {
                CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertEvent(StoveLogData) [Event Storage is null]");
            }
        } else {
            CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertEvent(StoveLogData) [Cannot insert data not enough free space(" + StorageUtils.getFreeStorageSize() + " left)]");
        }
    }

    /**
     * 잔여 이벤트 데이터를 스토리지에 적재한다.
     * @param remainderData 잔여 이벤트 데이터
     */
    public synchronized void insertRemainder(StoveLogData remainderData) {
        if (StorageUtils.getFreeStorageSize() > FREE_SPACE_LIMIT) {
            if (remainderStorage != null) {
                if (remainderData != null) {
                    remainderStorage.edit().putString(remainderData.dateTime, gson.toJson(remainderData)).apply();
                } else {
                    CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertRemainder(StoveLogData) [StoveLogData is null]");
                }
            } else {
                CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertRemainder(StoveLogData) [Remainder Storage is null]");
            }
        } else {
            CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertRemainder(StoveLogData) [Cannot insert data not enough free space(" + StorageUtils.getFreeStorageSize() + " left)]");
        }
    }

    /**
     * 잔여 이벤트 데이터 목록을 스토리지에 적재한다.
     * @param dataList 잔여 이벤트 데이터 목록
     */
    public void insertRemainder(List<StoveLogData> dataList) {
        synchronized (this) {
            if (StorageUtils.getFreeStorageSize() > FREE_SPACE_LIMIT) {
                if (remainderStorage != null) {
                    if (dataList != null) {
                        // A single editor collects the whole list, so all entries land in one
                        // apply rather than one write per entry.
                        SharedPreferences.Editor editor = remainderStorage.edit();
                        for (StoveLogData data : dataList) {
                            editor.putString(data.dateTime, gson.toJson(data));
                        }
                        editor.apply();
                    } else {
                        CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertRemainder(List<StoveLogData>) [StoveLogData is null]");
                    }
                } else {
                    CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertRemainder(List<StoveLogData>) [Remainder Storage is null]");
                }
            } else {
                CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "insertRemainder(List<StoveLogData>) [Cannot insert data not enough free space(" + StorageUtils.getFreeStorageSize() + " left)]");
            }
        }
    }

    /**
     * 이벤트 데이터 조회
     * @return 이벤트 저장소에 적재된 데이터 목록
     */
    public List<StoveLogData> readEvent() {
        return read(eventStorage);
    }

    /**
     * 백업 잔여 이벤트 데이터 조회
     * @return 잔여 이벤트 데이터 목록(백업)
     */
    public List<StoveLogData> readNextRemainder() {
        return read(nextRemainderStorage);
    }

    /**
     * 데이터 조회
     * @return 주어진 저장소에 적재된 데이터 목록
     */
    private List<StoveLogData> read(SharedPreferences storage) {
        ArrayList<StoveLogData> result = new ArrayList<>();
        if (storage != null) {
            Map<String, ?> all = storage.getAll();
            if (all != null) {
                // The TreeSet orders keys as strings. Keys of equal length, such as millisecond
                // timestamps with the same digit count, therefore come out oldest first.
                TreeSet<String> keys = new TreeSet<>(all.keySet());
                for (String key : keys) {
                    // Every value in these files was written by this class as a JSON string, which
                    // is why the cast to String holds.
                    result.add(gson.fromJson((String) all.get(key), StoveLogData.class));
                }
            }
        } else {
            CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "read(SharedPreferences) [Storage is null]");
        }
        return result;
    }

    /**
     * 잔여 이벤트 데이터 조회
     * @return 잔여 이벤트 저장소(메인)에 데이터 큐로 반환
     */
    public LinkedBlockingQueue<StoveLogData> readRemainderQueue() {
        // Uses the same key ordering as read, so the head of the queue is the oldest leftover
        // entry in the main file.
        LinkedBlockingQueue<StoveLogData> result = new LinkedBlockingQueue<>();
        if (remainderStorage != null) {
            Map<String, ?> all = remainderStorage.getAll();
            if (all != null) {
                TreeSet<String> keys = new TreeSet<>(all.keySet());
                for (String key : keys) {
                    result.offer(gson.fromJson((String) all.get(key), StoveLogData.class));
                }
            }
        } else {
            CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "readRemainderQueue(SharedPreferences) [Remainder Storage is null]");
        }
        return result;
    }

    /**
     * 이벤트 저장소를 정리한다.
     */
    public synchronized void purgeEvent() {
        if (eventStorage != null) {
            eventStorage.edit().clear().apply();
        }
    }

    /**
     * 잔여 이벤트 정장소(메인)을 정리한다.
     */
    public synchronized void purgeRemainder() {
        if (remainderStorage != null) {
            remainderStorage.edit().clear().apply();
        }
    }

    /**
     * 잔여 이벤트 정장소(백업)을 정리한다.
     */
    public synchronized void purgeNextRemainder() {
        if (nextRemainderStorage != null) {
            nextRemainderStorage.edit().clear().apply();
        }
    }

    /**
     * 이벤트 저장소에서 주어진 이벤트를 제거한다.
     * @param event 이벤트
     */
    public synchronized void removeEvent(StoveLogData event) {
        remove(eventStorage, event);
    }

    /**
     * 잔여 이벤트 저장소(메인)에서 주어진 이벤트를 제거한다.
     * @param event 이벤트
     */
    public synchronized void removeRemainder(StoveLogData event) {
        remove(remainderStorage, event);
    }

    /**
     * The public callers already hold this lock, and Java monitors are reentrant, so the nested
     * synchronized does not block.
     */
    private synchronized void remove(SharedPreferences storage, StoveLogData event) {
        if (storage != null) {
            // The match is by dateTime key only, so any stored entry with that key is removed,
            // whatever its other fields hold.
            storage.edit().remove(event.dateTime).apply();
        }
    }

    /**
     * 잔여 이벤트 저장소(메인, 백업)을 교체한다.
     * @param dataList 잔여 이벤트 목록
     */
    public void swapStorage(List<StoveLogData> dataList) {
        // Holding the lock for the whole swap keeps inserts and purges from seeing the two
        // references half exchanged.
        synchronized (this) {
            if (StorageUtils.getFreeStorageSize() > FREE_SPACE_LIMIT) {
                if (dataList != null && !dataList.isEmpty()) {
                    SharedPreferences.Editor editor = nextRemainderStorage.edit();
                    for (StoveLogData remainder : dataList) {
                        editor.putString(remainder.dateTime, gson.toJson(remainder));
                    }
                    // commit writes synchronously, unlike apply, so the backup file holds the full
                    // list on disk before it becomes the main storage.
                    editor.commit();

                    // After the exchange, remainderStorage points at the file just written, so
                    // readRemainderQueue and insertRemainder use the new list.
                    SharedPreferences tempStorage = remainderStorage;

                    remainderStorage = nextRemainderStorage;
                    nextRemainderStorage = tempStorage;

                    // This clears the former main file, which is now the backup, so the next swap
                    // starts from an empty backup.
                    purgeNextRemainder();
                } else {
                    // A null or empty list means no leftovers remain, so the main file is cleared
                    // and no swap takes place.
                    purgeRemainder();
                }
            } else {
                // When free space is too low, neither file is changed, so the old leftover set
                // stays as it was.
                CollectorLog.log(this, CollectorLog.LogLevel.DEBUG_LEVEL, "Cannot insert data not enough free space(" + StorageUtils.getFreeStorageSize() + " left)");
            }
        }
    }

}
