package com.dalsabex.dalsabex.dalsabex.data.local;

import com.dalsabex.dalsabex.dalsabex.data.domain.PGChatItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p><b>ChatDao</b></p>
 * <p>채팅 데이터 DAO</p>
 */
public interface ChatDao {

    /**
     * INSERT<br/>채팅 데이터 저장 메소드
     * @param chat {@link PGChatItem} 정의된 채팅 데이터
     * @return 저장된 id
     * */
    public long insert(@NotNull PGChatItem chat);
    
    /**
     * INSERT<br/>채팅 데이터 여러 개 저장 메소드
     * @param chat 저장하고자하는 채팅 내역 리스트
     * */
    public void insertMany(@NotNull List<PGChatItem> chat);

    /**
     * UPDATE<br/>채팅 데이터 수정 메소드
     * @param chat 수정하고자하는 채팅 내역
     * */
    public void update(@NotNull PGChatItem chat);
    
    /**
     * DELETE<br/>채팅 데이터 삭제 메소드<br/>
     * @param chat 삭제하고자하는 채팅 내역
     * */
    public void delete(@NotNull PGChatItem chat);

    //==========================================================
    // SELECT
    //==========================================================

    /**
     * 채팅 전체 가져오기
     * @param teamId 팀아이디
     * @return 전체 채팅 내역
     * */
    @NotNull
    public List<PGChatItem> getAll(int teamId);

    /**
     * 채팅 전체 개수 반환
     * @param teamId 팀아이디
     * @return 채팅 개수 (null 가능)
     * */
    @Nullable
    public Long getCount(int teamId);

    /**
     * 채팅 총 개수 반환
     * @param teamId 팀아이디
     * @return 채팅 총 개수
     * */
    public long getTotal(int teamId);

    /**
     * 마지막 채팅 id 가져오기
     * @param teamId 팀아이디
     * @return 제일 마지막 채팅의 id (null 가능)
     * */
    @Nullable
    public Long getLastChatId(int teamId);

    /**
     * 마지막 채팅 데이터 가져오기
     * @param teamId 팀아이디
     * @return 제일 마지막 채팅 데이터(null 가능)
     * */
    @Nullable
    public PGChatItem getLastOne(int teamId);

    /**
     * 채팅 id 최소 가져오기
     * @param teamId 팀아이디
     * @return 제일 처음 채팅의 id (null 가능)
     * */
    @Nullable
    public Long getMinChatId(int teamId);

    /**
     * 채팅 조회하기 - 단 하나
     * @param _id 디비 _id
     * @return 채팅 데이터 (null 가능)
     * */
    @Nullable
    public PGChatItem getOne(long _id);

    /**
     * 채팅 조회하기 - 다음 30개
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getNext30(int teamId, @Nullable Long chatId);

    /**
     * 채팅 조회하기 - 다음 50개
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getNext50(int teamId, @Nullable Long chatId);

    /**
     * 채팅 조회하기 - 이전 30개
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getPrev30(int teamId, @Nullable Long chatId);

    /**
     * 채팅 조회하기 - 이전 50개
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getPrev50(int teamId, @Nullable Long chatId);

    /**
     * 채팅 조회하기 - 이전 100개
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getPrev100(int teamId, @Nullable Long chatId);

    /**
     * 채팅 조회하기 - 이전 250개
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getPrev250(int teamId, @Nullable Long chatId);

    /**
     * 채팅 조회하기 - 다음 모두
     * @param teamId 팀아이디
     * @param chatId 기준 채팅 id
     * @return 채팅 내역 리스트
     * */
    @NotNull
    public List<PGChatItem> getNextAll(int teamId, @Nullable Long chatId);

    /**
     * 디비에 저장된 채팅의 아이디를<br/>
     * 서버로부터 받은 채팅아이디로 변경해준다.
     * @param _id 디비에 저장된 내부 아이디
     * @param chatId 서버로부터 받은 채팅아이디
     * */
    void replaceChatId(long _id, long chatId);


    /**
     * 모두 삭제
     * */
    void deleteAll();

}
