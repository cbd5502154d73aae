# Stand-in for the IM relay behind the RongCloud SDK stand-in (stubs/java io.rong.*), host im.relay.example:
# /connect (token -> user, a new session kicks the older one), /send (private or to a class's members), /poll
# (hands each message waiting for the user out once, to the user's current session); /token, /friends, /groups
# (the account of user userId: its token, its class-mates, its classes).
import json, time


def reply(status, obj):
    return status, {'Content-Type': 'application/json; charset=utf-8'}, json.dumps(obj, ensure_ascii=False).encode('utf-8')


def uid_of(state, token):
    return next((str(u['uid']) for u in state.data['users'] if token and u.get('token') == token), None)


def relay(state):
    if not hasattr(state, 'im'):
        state.im = {'sessions': {}, 'current': {}, 'messages': [], 'next': 1}
    return state.im


def send(state, im, b):
    sender = uid_of(state, b.get('token'))
    if sender is None:
        return reply(401, {'message': 'token incorrect'})
    kind, target = b.get('type'), str(b.get('targetId'))
    if kind == 'GROUP':
        c = next((c for c in state.data['classes'] if str(c['id']) == target), None)
        members = [str(m) for m in c['members']] if c else []
        if sender not in members:
            return reply(403, {'message': 'not in group'})
        to = [(m, target) for m in members if m != sender]
    elif kind == 'PRIVATE' and any(str(u['uid']) == target for u in state.data['users']):
        to = [(target, sender)]
    else:
        return reply(404, {'message': 'no such target'})
    mid, now = im['next'], int(time.time() * 1000)
    im['next'] += 1
    for uid, tid in to:
        im['messages'].append({'to': uid, 'messageId': mid, 'senderUserId': sender, 'type': kind, 'targetId': tid,
                               'objectName': b.get('objectName'), 'content': b.get('content') or {}, 'sentTime': now})
    return reply(200, {'messageId': mid, 'sentTime': now})


def account(state, path, uid):
    user = next((u for u in state.data['users'] if str(u['uid']) == uid), None)
    if user is None:
        return reply(404, {'message': 'no such user'})
    classes = [c for c in state.data['classes'] if user['uid'] in c['members']]
    if path == '/token':
        return reply(200, {'code': 200, 'result': {'id': uid, 'username': user['realname'],
                                                    'portrait': user.get('avatar'), 'token': user['token']}})
    if path == '/groups':
        return reply(200, {'code': 200, 'result': [{'id': str(c['id']), 'name': c['name'], 'portrait': c.get('thumb')}
                                                    for c in classes]})
    mates = {m for c in classes for m in c['members'] if m != user['uid']}
    return reply(200, {'code': 200, 'result': [{'id': str(u['uid']), 'username': u['realname'], 'portrait': u.get('avatar')}
                                                for u in state.data['users'] if u['uid'] in mates]})


def handle(state, req):
    with state.lock:
        im = relay(state)
        if req.path == '/connect':
            uid = uid_of(state, req.query.get('token'))
            if uid is None:
                return reply(401, {'message': 'token incorrect'})
            s = 's%d' % (len(im['sessions']) + 1)
            im['sessions'][s], im['current'][uid] = uid, s
            return reply(200, {'userId': uid, 'session': s})
        if req.path == '/send' and req.method == 'POST':
            try:
                return send(state, im, json.loads(req.body.decode('utf-8')))
            except (ValueError, AttributeError):
                return reply(400, {'message': 'bad message'})
        if req.path == '/poll':
            uid = im['sessions'].get(req.query.get('session'))
            if uid is None:
                return reply(401, {'message': 'no such session'})
            since = req.query.get('since', '')
            since = int(since) if since.isdigit() else 0
            kicked = im['current'][uid] != req.query.get('session')
            mine = [] if kicked else [m for m in im['messages'] if m['to'] == uid and m['messageId'] > since]
            im['messages'] = [m for m in im['messages'] if m not in mine]
            msgs = [{k: v for k, v in m.items() if k != 'to'} for m in mine]
            return reply(200, {'kicked': kicked, 'messages': msgs})
        if req.path in ('/token', '/friends', '/groups'):
            return account(state, req.path, req.query.get('userId', ''))
        return reply(404, {'message': 'unknown path'})
