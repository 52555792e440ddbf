/*
 * Shows a board where the user picks a game server and then a role on it, and passes the chosen
 * pair to other boards. onCreate reads the NAME parameter and wires the two spinners and the
 * confirm button. It then fills the server spinner from the server cached in SDKConfig. Picking a
 * server writes its name and id into selectBean and requests that server's roles, whose names fill
 * the role spinner; picking a role writes into the same selectBean. The button broadcasts
 * selectBean under "SERVICE_ID" and closes the board once GameServiceBean flags neither server nor
 * role as missing; a failed role request clears the selection and closes the board.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GameServiceSelectDisplay extends DisplayBoard<GameServiceSelectView> {
    public static String TAG = "GameServiceSelectDisplay";

    String name;
    /**
     * Selection built up field by field by the two setters below; null until the first spinner
     * pick, and set back to null by clearSelectBean.
     */
    GameServiceBean selectBean;
    /**
     * Backs the server spinner; spinner positions match list indices because the adapter is built
     * straight from this list.
     */
    List<GameServiceBean> gameServiceBeanList;
    /**
     * Backs the role spinner and is replaced by each successful role response, so it stays null
     * until the first response arrives.
     */
    List<GameServiceBean> gameRoleBeanList;

    public GameServiceSelectDisplay(Context context) {
        super(context);
    }

    @Override
    public GameServiceSelectView bindBaseView() {
        return new GameServiceSelectView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * Creates selectBean from getNoneServiceBean() on first use, then overwrites only the server
     * fields, so role fields set earlier are kept.
     */
    public void setSelectServiceBean(String name,String id){
        if(selectBean==null)selectBean= GameServiceBean.getNoneServiceBean();
        selectBean.server_name=name;
        selectBean.sid=id;
    }
    /**
     * Counterpart of setSelectServiceBean for the role fields; the server fields are left as they
     * are.
     */
    public void setSelectRoleBean(String name,String id){
        if(selectBean==null)selectBean= GameServiceBean.getNoneServiceBean();
        selectBean.role_name=name;
        selectBean.role_id=id;
    }
    @Override
    public void onCreate() {
        name = getParameter().getStringParameter("NAME","");
        getBaseView().setName(name);


        getBaseView().spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the list are ignored; each server pick also triggers a fresh role
                // request, so the role spinner is rebuilt on every server change.
                if(gameServiceBeanList.size()>position) {
                    setSelectServiceBean(gameServiceBeanList.get(position).server_name, gameServiceBeanList.get(position).sid);
                    getGameRoleList(gameServiceBeanList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        getBaseView().role_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(gameRoleBeanList.size()>position)
                    setSelectRoleBean(gameRoleBeanList.get(position).role_name,gameRoleBeanList.get(position).role_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        getBaseView().btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server check runs first, so with neither server nor role set only the server
                // message is shown.
                if(GameServiceBean.isNoneService(selectBean)){
                    Toast.makeText(getContext(),"没有获取到区服信息",Toast.LENGTH_LONG ).show();
                    return;
                }
                if(GameServiceBean.isNoneRole(selectBean)){
                    Toast.makeText(getContext(),"没有获取到角色信息",Toast.LENGTH_LONG ).show();
                    return;
                }


                // The selection goes out through sendMsgAll under the key SERVICE_ID before this
                // board closes itself by its TAG.
                if(selectBean!=null)
                    DisplayBoardManager.getInstance().sendMsgAll("SERVICE_ID",selectBean);
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
        // Loaded after the listeners are attached, so the spinner's initial selection reaches the
        // server listener and starts the role request.
        getGameServiceList();

    }

    @Override
    public void onDestroy() {

    }
    /**
     * Builds a list of at most one entry, the server held in
     * SDKConfig.getInternal().gameServiceBean, skipped when isNoneService flags it; with zero
     * entries the spinner is empty and no role request is made.
     */
    void getGameServiceList(){
        gameServiceBeanList=new ArrayList<>();
        if(!GameServiceBean.isNoneService(SDKConfig.getInternal().gameServiceBean))
            gameServiceBeanList.add(SDKConfig.getInternal().gameServiceBean);
        String[] arr = new String[gameServiceBeanList.size()];
        for(int i=0;i<gameServiceBeanList.size();i++){
            arr[i] = gameServiceBeanList.get(i).server_name;
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, arr);
        arrayAdapter.setDropDownViewResource( RHelper.layout("sdk7477_dropdown_item"));
        getBaseView().spinner.setAdapter(arrayAdapter);
    }
    /**
     * Fetches the roles of serviceBean.sid; success replaces the role list and spinner, error
     * clears the selection, shows the message and closes the board.
     */
    void getGameRoleList(GameServiceBean serviceBean){

        HttpController.getInstance().getGameRoleList(serviceBean.sid, new HttpUtil.HttpCall<List<GameServiceBean>>() {
            @Override
            public void onSuccess(int code,List<GameServiceBean> roles) {

                // The role listener reads this field, so it is assigned before the new adapter is
                // set.
                gameRoleBeanList=roles;

                String[] arr = new String[gameRoleBeanList.size()];
                for(int i=0;i<gameRoleBeanList.size();i++){
                    arr[i] = gameRoleBeanList.get(i).role_name;
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_item, arr);
                arrayAdapter.setDropDownViewResource( RHelper.layout("sdk7477_dropdown_item"));
                getBaseView().role_name.setAdapter(arrayAdapter);
            }

            @Override
            public void onError(int code, String err) {
                clearSelectBean();
                Toast.makeText(getContext(),err,Toast.LENGTH_LONG ).show();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
    }


    /**
     * With selectBean null, the next setter call starts again from getNoneServiceBean().
     */
    public void clearSelectBean() {
        selectBean=null;
    }
}
