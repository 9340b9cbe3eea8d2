/*
 * Wraps survey traffic on the room server for the UI: outgoing answers and previous-survey
 * requests are sent through it, and its incoming streams are mapped to interface model types.
 * Received surveys, previous surveys and statistics pass through without conversion or only have a
 * wrapper removed. The previous-survey stream is built once and reused until destroy() clears it.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPSurveyAnswerModel;
import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiayun.livecore.viewmodels.SurveyVM;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class LPSurveyViewModel extends LPBaseViewModel implements SurveyVM {
    private Observable<IPreviousSurveyModel> cachedPreviousSurvey;

    public LPSurveyViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public Observable<IPreviousSurveyModel> requestPreviousSurvey(String surveyId) {
        // The mapped stream is built once and reused, while a fresh request is sent on every call,
        // so all callers share one stream that carries each reply.
        if (cachedPreviousSurvey == null) {
            cachedPreviousSurvey = getLPSDKContext().getRoomServer()
                    .getObservableOfPreviousSurvey().map(LPSurveyViewModel::toPreviousSurveyModel);
        }
        getLPSDKContext().getRoomServer().requestPreviousSurvey(surveyId);
        return cachedPreviousSurvey;
    }

    @Override
    public Observable<ISurveyReceiveModel> getObservableOfSurveyReceive() {
        // The response model is passed through unchanged; the anonymous function only upcasts it
        // to ISurveyReceiveModel.
        return getLPSDKContext().getRoomServer().getObservableOfSurveyReceived().map(new Function<LPResRoomSurveyReceiveModel, ISurveyReceiveModel>() {
            @Override
            public ISurveyReceiveModel apply(LPResRoomSurveyReceiveModel lpResRoomSurveyReceiveModel) throws Exception {
                return toSurveyReceiveModel(lpResRoomSurveyReceiveModel);
            }

            public ISurveyReceiveModel toSurveyReceiveModel(LPResRoomSurveyReceiveModel model) {
                return model;
            }
        });
    }

    @Override
    public void sendAnswer(int surveyClickTime, String surveyContent, String surveyNumber, List<String> destinationInfo, int surveyType) {
        // Packs the arguments into one LPSurveyAnswerModel, in the constructor's order, and sends
        // it over the room server.
        getLPSDKContext().getRoomServer().sendSurveyAnswer(new LPSurveyAnswerModel(surveyClickTime, surveyContent, surveyNumber, destinationInfo, surveyType));
    }

    @Override
    public Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic() {
        return getLPSDKContext().getRoomServer().getObservableOfSurveyStatistic().map(new Function<LPResRoomSurveyStatisticWrapModel, ISurveyStatisticModel>() {
            @Override
            public ISurveyStatisticModel apply(LPResRoomSurveyStatisticWrapModel resRoomSurveyStatisticWrapModel) throws Exception {
                // Unwraps the wrapper and emits only its statisticModel field.
                return resRoomSurveyStatisticWrapModel.statisticModel;
            }
        });
    }

    @Override
    public Observable<Void> getObservableOfSurveyClose() {
        return getLPSDKContext().getRoomServer().getObservableOfSurveyClose();
    }

    @Override
    public void destroy() {
        // Dropping the cached stream makes the next requestPreviousSurvey call build a new mapped
        // stream.
        cachedPreviousSurvey = null;
    }

    /**
     * Identity conversion that passes the response model on as IPreviousSurveyModel.
     */
    private static IPreviousSurveyModel toPreviousSurveyModel(LPResRoomPreviousSurveyModel model) throws Exception {
        return model;
    }
}
